/*
 * Full-screen view that draws the egg purchase background with a return button inset in the
 * lower-left corner. Unlike the about screen it keeps no focus item, so directional and confirm
 * keys go straight to the superclass. Hardware button 3, or a touch-down anywhere, calls finish on
 * the owning form. Buttons 2 and 4 to 12 are consumed without any action.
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

class BuyEggView extends View
{
	final FormBuyEgg buyEgg;
	private Paint paint;
	private Rect imageRect;

	public BuyEggView(FormBuyEgg buyEgg, Context context)
	{
		super(context);
		this.buyEgg = buyEgg;

		this.setFocusable(true);
		
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(255);
		
        int w = GameResources.btnReturn.getWidth();
        int h = GameResources.btnReturn.getHeight();
		// The same inset as the about screen: a tenth of the button width from the left and bottom
		// edges.
		int v= w / 10;
		int x = 0 + v;
		int y = GameResources.screenHeight - h - v;
		this.imageRect = new Rect(x, y, x + w, y + h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(GameResources.bgBuyEgg, 0, 0, paint);
		canvas.drawBitmap(GameResources.btnReturn, imageRect.left, imageRect.top, paint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
    	// Only key-down actions are handled; any key not listed below returns the superclass
    	// result.
    	switch (event.getAction())
    	{
    	case KeyEvent.ACTION_DOWN:
    		switch(keyCode)
    		{
    		// Consumed with no action so the superclass never receives it.
    		case KeyEvent.KEYCODE_BUTTON_2:
    			result = true;
    			break;

    		case KeyEvent.KEYCODE_BUTTON_3:
    			buyEgg.finish();
    			result = true;
    			break;

    		case KeyEvent.KEYCODE_BUTTON_4:
    		case KeyEvent.KEYCODE_BUTTON_5:
    		case KeyEvent.KEYCODE_BUTTON_6:
    		case KeyEvent.KEYCODE_BUTTON_7:
    		case KeyEvent.KEYCODE_BUTTON_8:
    		case KeyEvent.KEYCODE_BUTTON_9:
    		case KeyEvent.KEYCODE_BUTTON_10:
    		case KeyEvent.KEYCODE_BUTTON_11:
    		case KeyEvent.KEYCODE_BUTTON_12:
    			result = true;
    			break;
    		}
    		break;
    	}
		if (result)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /*
     * 处理触摸事件
     */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch-down anywhere, not only on the return button, closes the form; every event is
		// reported as consumed.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.buyEgg.finish();
			break;
			
		case MotionEvent.ACTION_UP:
			break;
			
		case MotionEvent.ACTION_MOVE:
			break;
			
		case MotionEvent.ACTION_CANCEL:
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		return true;
	}

}
