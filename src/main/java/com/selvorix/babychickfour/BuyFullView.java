/*
 * Displays a static full-screen page for FormBuyFull: a black fill, the shared background bitmap
 * and the return icon in the bottom-left corner. The constructor fixes the icon position once from
 * the icon size and screen height, and onDraw only reads it. Input does not hit-test the icon: any
 * touch-down or gamepad button 3 finishes the form, gamepad buttons 2 and 4 to 12 are swallowed,
 * and other keys go to the default View handling.
 */
package com.selvorix.babychickfour;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class BuyFullView extends View
{
	final FormBuyFull form;
	
    private Paint paint;
    /**
     * Icon rectangle in screen pixels; only its left and top are used, as the drawing position.
     */
    private Rect bounds;
    
	public BuyFullView( FormBuyFull form, Context context )
	{
		super( context );
		
		this.form = form;
		
		setFocusable( true );
		
		paint = new Paint( Paint.FILTER_BITMAP_FLAG );
		paint.setAlpha( 255 );
		
	    int iconWidth = GameResources.btnReturn.getWidth( );
	    int iconHeight = GameResources.btnReturn.getHeight( );
	    // Padding is a tenth of the icon width, so a 60-pixel icon sits 6 pixels in from the left
	    // and bottom edges.
	    int padding = iconWidth / 10;

		int left = 0 + padding;
		int top = GameResources.screenHeight - iconHeight - padding;
		bounds = new Rect( left, top, left + iconWidth, top + iconHeight );
	}
	
	@Override
    protected void onDraw( Canvas canvas )
	{
        canvas.drawColor( Color.BLACK );
        
        // Draw background
	    canvas.drawBitmap( GameResources.bgAll, 0f, 0f, paint );
        
        // Draw exit icon
        canvas.drawBitmap( GameResources.btnReturn, bounds.left, bounds.top, paint );
	}
	
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Only ACTION_DOWN is examined; any other key action is left to View, and the true
        // returned below marks the key as consumed.
        switch( event.getAction( ) )
        {
        case KeyEvent.ACTION_DOWN:
            switch( keyCode )
            {
            // Gamepad buttons 2 and 4-12 are consumed, button 3 closes the form
            case KeyEvent.KEYCODE_BUTTON_2:
                break;

            case KeyEvent.KEYCODE_BUTTON_3:
                form.finish( );
                break;

            default:
                if ( ( keyCode >= KeyEvent.KEYCODE_BUTTON_4 ) && ( keyCode <= KeyEvent.KEYCODE_BUTTON_12 ) )
                    break;
                
                // Other keys keep their default behaviour.
                return super.onKeyDown( keyCode, event );
            }
            break;
        default:
            return super.onKeyDown( keyCode, event );
        }
        
        return true;
    }
	
	@Override
    public boolean onTouchEvent( MotionEvent event )
    {
        switch ( event.getAction( ) )
        {
        case MotionEvent.ACTION_UP:
            break;

        case MotionEvent.ACTION_DOWN:
            // Any touch closes the form
            form.finish( );
            
            break;

        case MotionEvent.ACTION_MOVE:
            break;
        }
        
        return true;
    }

}
