/*
 * Renders a four-page help screen for FormHelp. The constructor sizes text from the screen height,
 * centres the text block, and places the return icon bottom-left and the previous and next arrows
 * at mid-height on the left and right edges. The page field is the state everything shares: touch
 * and key handlers change it and call invalidate, and onDraw reads it to pick which arrows to show
 * and which block of text lines to draw. Key navigation works through a FocusRing whose items 1, 2
 * and 3 are the next arrow, the return icon and the previous arrow.
 */
package com.selvorix.babychickfour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class HelpView extends View
{
    final FormHelp help;

    /**
     * Current page, 1-based, and kept between 1 and pageCount by every handler that changes it.
     */
    private int page;
    /**
     * Must match the page branches in onDraw, which handles pages 1 to 4.
     */
    private int pageCount;

	/**
	 * Tracks the pen position for the page text; onDraw resets it at the top of each page and
	 * advances it line by line.
	 */
	private TextLayout textWriter;
	
    /**
     * Only its left and top are used, as the start and baseline of the page counter label.
     */
    private Rect pageTextBounds;
    private Rect exitBounds;
    private Rect prevBounds;
    private Rect nextBounds;
    /**
     * Keyboard focus over the three buttons; item ids 1, 2 and 3 are assigned at the end of the
     * constructor.
     */
    private FocusRing buttons;
    
	private Bitmap pageUpIcon;
	private Bitmap pageDownIcon;
	
    private Paint textPaint;
    private Paint titlePaint;
    
	public HelpView( FormHelp help, Context context )
	{
		super( context );
		
		this.help = help;

		setFocusable( true );
		// Focusable in touch mode as well, so the view can keep key focus after the user touches
		// it.
		setFocusableInTouchMode( true );
		
		page = 1;
		pageCount = 4;
	    
	    // Arrow bitmaps are decoded from raw resources and passed through the shared scaling
	    // helper once, at construction.
	    pageUpIcon = GameResources.scaleBitmap( BitmapFactory.decodeStream( context.getResources( ).openRawResource( R.drawable.btn_pageup1 ) ), 0f );
	    pageDownIcon = GameResources.scaleBitmap( BitmapFactory.decodeStream( context.getResources( ).openRawResource( R.drawable.btn_pagedown1 ) ), 0f );
	    
        int textSize;
        int lineSpc;
	    // Text metrics come in three tiers by screen height. Screens up to 240 get 12/15, screens
	    // up to 320 get 16/20, and larger screens scale by GameResources.scale. For example, scale 1.5 gives
	    // 36/45.
	    if ( GameResources.screenHeight <= 240 )
        {
            textSize = 12;
            lineSpc = 15;
        }
        else if ( GameResources.screenHeight <= 320 )
        {
            textSize = 16;
            lineSpc = 20;
        }
        else
        {
            textSize = ( int )( 24.0f * GameResources.scale );
            lineSpc = ( int )( 30.0f * GameResources.scale );
        }
	    
        // Body text paint; onDraw also uses it for the background and icon bitmaps.
        textPaint = new Paint( Paint.FILTER_BITMAP_FLAG );
        textPaint.setAntiAlias( true );
        textPaint.setAlpha( 255 );
        textPaint.setColor( Color.rgb( 0x2E, 0x46, 0x47 ) );
        textPaint.setTextSize( textSize );
        
        titlePaint = new Paint( Paint.FILTER_BITMAP_FLAG );
        titlePaint.setAntiAlias( true );
        titlePaint.setAlpha( 255 );
        titlePaint.setColor( Color.rgb( 0x2E, 0x46, 0x47 ) );
        // Titles are 1.25 times the body size, truncated, so 16 becomes 20 and 12 becomes 15.
        titlePaint.setTextSize( ( int )( textSize * 1.25 ) );
	    
        // Centres a block 21 text sizes wide, about the glyph count of a full body line; width 480
        // and size 16 give a start of (480 - 336) / 2 = 72.
        int textLeft = ( GameResources.screenWidth - ( 21 * textSize ) ) / 2;
        // Centres 14 line spacings vertically, while pages 2 and 4 pass advanceLine factors adding
        // up to 12.5. Height 320 with spacing 20 gives a top of (320 - 280) / 2 = 20.
        int textTop = ( GameResources.screenHeight - ( 14 * lineSpc ) ) / 2;
        
        textWriter = new TextLayout( );
        textWriter.setLineHeight( textSize );
        textWriter.setLineSpacing( lineSpc );
        
        // Set once here; onDraw calls resetPosition at the start of every page's text.
        textWriter.setPosition( textLeft, textTop );
	    
	    // Init bounds
	    int iconWidth = GameResources.btnReturn.getWidth( );
	    int iconHeight = GameResources.btnReturn.getHeight( );
	    // The padding is a tenth of the return icon width and is used as the margin for all three
	    // buttons; a 60-pixel icon gives 6.
	    int padding = iconWidth / 10;

	    // Page text 
	    int left = ( GameResources.screenWidth - ( textSize * 6 ) ) / 2;
	    // The counter label is centred as if it were six text sizes wide, with its baseline half a
	    // line spacing above the bottom edge; height 320 and spacing 20 put it at 310.
	    int top = GameResources.screenHeight - ( lineSpc / 2 );
	    pageTextBounds = new Rect( left, top, GameResources.gameRight, GameResources.gameBottom );
	    
	    // Exit
		left = 0 + padding;
		// The return icon sits in the bottom-left corner, inset by the padding on both sides.
		top = GameResources.screenHeight - iconHeight - padding;
		exitBounds = new Rect( left, top, left + iconWidth, top + iconHeight );
		
		// Up
		left = 0 + padding;
		// The previous arrow is vertically centred against the left edge.
		top = ( GameResources.screenHeight - pageUpIcon.getHeight( ) ) / 2;
		prevBounds = new Rect( left, top, left + pageUpIcon.getWidth( ), top + pageUpIcon.getHeight( ) );
		
		// Next
		left = GameResources.screenWidth - padding - pageDownIcon.getWidth( );
		// The next arrow reuses the previous arrow's top, so both share a top edge even if the
		// bitmaps differ in height, and it is inset from the right edge by the padding.
		nextBounds = new Rect( left, top, left + pageDownIcon.getWidth( ), top + pageDownIcon.getHeight( ) );
		
		// Ids follow the order next, return, previous; the selection checks in onKeyDown depend on
		// this mapping.
		buttons = new FocusRing( context, 3 );
        buttons.setItemRect( 1, nextBounds );
        buttons.setItemRect( 2, exitBounds );
        buttons.setItemRect( 3, prevBounds );
	}
	
	/**
	 * Gives the id of the arrow that is not drawn on the current page, for passing to the focus
	 * moves: the previous arrow (3) on page 1, the next arrow (1) on the last page, and null on
	 * the pages in between.
	 */
	private int[] buttonIdsForPage( )
    {
	    int[] ids = null;
	    
	    if ( page == 1 )
	        ids = new int[] { 3 };
	    else if ( page == pageCount )
	        ids = new int[] { 1 };
	    
        return ids;
    }
	
	@Override
    protected void onDraw( Canvas canvas )
	{
        // Every frame repaints from scratch, so a page change only needs invalidate; the arrows
        // are drawn only when there is a page in their direction.
        canvas.drawColor( Color.BLACK );
        
        // Draw background
        canvas.drawBitmap( GameResources.bgAll, 0f, 0f, textPaint );
        
        // Draw exit icon
        canvas.drawBitmap( GameResources.btnReturn, exitBounds.left, exitBounds.top, textPaint );
        
        // Draw page up
        if ( page > 1 )
            canvas.drawBitmap( pageUpIcon, prevBounds.left, prevBounds.top, textPaint );
        
        // Draw page down
        if ( page < pageCount )
            canvas.drawBitmap( pageDownIcon, nextBounds.left, nextBounds.top, textPaint );

        // Page counter label, built from page and pageCount on each frame and drawn at the
        // pageTextBounds start point.
        canvas.drawText( "第" + Integer.toString( page ) + "页" + "/" + "共" + Integer.toString( pageCount ) + "页",
                pageTextBounds.left, pageTextBounds.top, textPaint );

        // Each branch resets the writer, draws a title with titlePaint, then draws body lines with
        // textPaint; advanceLine(1.5) separates paragraphs and 1.0 moves on to the next line of
        // the same paragraph.
        if ( page == 1 )
        {
            textWriter.resetPosition( );
            
            canvas.drawText( "游戏简介：", textWriter.getX( ), textWriter.getY( ), titlePaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "这是一款充满童趣的卡通益智游戏，快来赶走老", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "鹰这个坏蛋，帮助鸡宝宝回到妈妈的怀抱。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "这里有四季如画的精美画面，有可爱风趣的卡通", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "形象，有楚楚动人的真人配音，还有各种神奇功", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "能的炮弹。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "源于“老鹰捉小鸡”的游戏，弥漫着浓郁的怀旧情", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "调，你会在这样的场景里想起童年的往事……", textWriter.getX( ), textWriter.getY( ), textPaint );
        }
        else if ( page == 2 )
        {
            textWriter.resetPosition( );
            
            canvas.drawText( "操作说明：", textWriter.getX( ), textWriter.getY( ), titlePaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "用大炮发射炮弹用来撞击物体，使之移动位置。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "手指触摸屏幕确定炮弹发射的方向，发射前显示", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "的炮弹飞行模拟轨迹可以帮助你瞄准目标。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "瞄准点离炮口的距离决定了发射炮弹的速度，距", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "离越远，速度越快，撞击力也越强。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "当相同颜色的鸡宝宝和鸡妈妈相碰时，鸡妈妈会", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "把鸡宝宝抱入怀里，两种颜色的鸡妈妈都把各自", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "的鸡宝宝抱入怀里后，本关任务完成。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "若鸡宝宝或鸡妈妈坠落至画面以外，则游戏失败，", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "若鸡宝宝碰到老鹰，会被老鹰吃掉，也将导致游", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "戏失败。", textWriter.getX( ), textWriter.getY( ), textPaint );
        }
        else if ( page == 3 )
        {
            textWriter.resetPosition( );
            
            canvas.drawText( "游戏奖励：", textWriter.getX( ), textWriter.getY( ), titlePaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "游戏关卡任务完成后，完成过程中获得的鸡蛋将", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "作为奖品，可以用来换取特殊功能的炮弹。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "每个章节全部关卡任务完成后，会有一个接鸡蛋", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "游戏，大量鸡蛋从天而降，接到就是你的！不过", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "当心别接到炮弹哦。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "在商店里有各种特殊功能的炮弹，这些炮弹对完", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "成游戏关卡任务会很有帮助。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "你可以用完成任务获得的鸡蛋来换取炮弹，如果", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "鸡蛋不够用，还可以直接购买哦，很便宜的。", textWriter.getX( ), textWriter.getY( ), textPaint );
        }
        else if ( page == 4 )
        {
            textWriter.resetPosition( );
            
            canvas.drawText( "使用炮弹：", textWriter.getX( ), textWriter.getY( ), titlePaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "大炮预设炮弹为棉花弹，这是免费的，你可以随", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "便用。商店中的炮弹购买权限是随游戏进程逐个", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "开放的，在游戏赠送过你某一种炮弹后，该炮弹", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "的购买权限随之开放。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );

            canvas.drawText( "游戏画面底部会陈列显示你可以使用的所有炮弹", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "图案，特殊炮弹图案上的数字代表你拥有该种炮", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "弹的数量。", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.5 );
            
            canvas.drawText( "点击炮弹图案，选择待发弹。单击选择炮弹，出", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );
            
            canvas.drawText( "现黄色选中框，发射一发后，选中框自动回到棉", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "花弹。双击选择炮弹，出现蓝色选中框，你可以", textWriter.getX( ), textWriter.getY( ), textPaint );
            textWriter.advanceLine( 1.0 );

            canvas.drawText( "连续发射该种炮弹，无需再次选择。", textWriter.getX( ), textWriter.getY( ), textPaint );
        }
        
        // The focus outline is drawn last so it appears over the icons and text.
        buttons.drawFocus( canvas );
	}
	
	/**
	 * Handles key presses: focus movement on the d-pad, activation on centre, enter or gamepad
	 * button 1, and closing on gamepad button 3. Returns true for every key it consumes.
	 */
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        switch( event.getAction( ) )
        {
        case KeyEvent.ACTION_DOWN:
            switch( keyCode )
            {
            // Gamepad buttons 2 and 4-12 are consumed, button 3 closes the help
            case KeyEvent.KEYCODE_BUTTON_2:
                break;

            case KeyEvent.KEYCODE_BUTTON_3:
                help.finish();
                break;
                
            // Up and left move focus backwards, right and down forwards, each passing the id of
            // the hidden arrow for the current page and redrawing so the new focus shows.
            case KeyEvent.KEYCODE_DPAD_UP:
                buttons.movePreviousSkipping( buttonIdsForPage( ) );
                invalidate( );
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                buttons.movePreviousSkipping( buttonIdsForPage( ) );
                invalidate( );
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                buttons.moveNextSkipping( buttonIdsForPage( ) );
                invalidate( );
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                buttons.moveNextSkipping( buttonIdsForPage( ) );
                invalidate( );
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            // Gamepad button 1 activates the focused button, the same as centre and enter.
            case KeyEvent.KEYCODE_BUTTON_1:
                // Acts on the focused item: 1 turns forward, 2 closes, 3 turns back. Turning to
                // the last page moves focus off the next arrow, which stops being drawn, and
                // turning to page 1 does the same for the previous arrow. Example: on page 3 with
                // next focused, enter shows page 4 and calls movePrevious.
                if ( buttons.getSelected( ) == 1 )
                {
                    if ( page < pageCount )
                    {
                        page++;
                        
                        if ( page == pageCount )
                            buttons.movePrevious( );
                        
                        invalidate( );
                    }
                }
                else if ( buttons.getSelected( ) == 2 )
                {
                    help.finish();
                }
                else if ( buttons.getSelected( ) == 3 )
                {
                    if ( page > 1 )
                    {
                        page--;
                        
                        if ( page == 1 )
                            buttons.moveNext( );
                        
                        invalidate( );
                    }
                }
                break;

            default:
                // Gamepad buttons 4 to 12 are consumed. Anything else goes to the default handling.
                if ( ( keyCode >= KeyEvent.KEYCODE_BUTTON_4 ) && ( keyCode <= KeyEvent.KEYCODE_BUTTON_12 ) )
                    break;
                
                return super.onKeyDown( keyCode, event );
            }
            break;
        default:
            return super.onKeyDown( keyCode, event );
        }
        
        return true;
    }
	
	/**
	 * Touch-down on a button acts on it; up and move are ignored. It always returns true so the
	 * view keeps receiving the rest of the gesture.
	 */
	@Override
    public boolean onTouchEvent( MotionEvent event )
    {
        float x = event.getX( );
        float y = event.getY( );
        
        switch ( event.getAction( ) )
        {
        case MotionEvent.ACTION_UP:
            break;

        // Hit tests include the right and bottom edges and are tried in the order return,
        // previous, next; a hit on one stops further checks.
        case MotionEvent.ACTION_DOWN:
            // Check exit button
            if ( ( x >= exitBounds.left ) && ( x <= exitBounds.right ) && ( y >= exitBounds.top ) && ( y <= exitBounds.bottom ) )
            {
                help.finish( );
                
                break;
            }
            
            // Check up button
            if ( ( x >= prevBounds.left ) && ( x <= prevBounds.right ) && ( y >= prevBounds.top ) && ( y <= prevBounds.bottom ) )
            {
                // The arrow's area still takes the touch on page 1, where it is hidden, but this
                // guard leaves the page unchanged.
                if ( page > 1 )
                {
                    page--;
                    
                    invalidate( );
                }
                
                break;
            }
            
            // Check down button
            if ( ( x >= nextBounds.left ) && ( x <= nextBounds.right ) && ( y >= nextBounds.top ) && ( y <= nextBounds.bottom ) )
            {
                // On the last page the hidden next arrow is handled the same way and the page
                // stays put.
                if ( page < pageCount )
                {
                    page++;
                    
                    invalidate( );
                }
            }
            
            break;

        case MotionEvent.ACTION_MOVE:
            break;
        }
        
        return true;
    }
	
}
