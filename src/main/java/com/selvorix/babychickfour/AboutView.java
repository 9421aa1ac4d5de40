/*
 * Draws a fixed information screen over the shared background, with a return button in the
 * lower-left corner and a column of text lines placed by a TextLayout. The constructor picks the
 * font size and line spacing from the screen height and centres the text block. onDraw then steps
 * the layout down one line at a time. The key and touch handlers call finish on the owning form.
 * An extra notice line is drawn only when SaveManager reports a license, so the line count used
 * for centring and the lines actually drawn must be changed together.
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

class AboutView extends View
{
	final FormAbout about;
	private Paint paint;
	private FocusRing sprite;
	private TextLayout layout;
	private Rect imageRect;

	public AboutView(FormAbout about, Context context)
	{
		super(context);
		this.about = about;

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		// Number of line spans reserved for vertical centring; the licensed screen draws one extra
		// line after a larger gap.
		int lineCount = SaveManager.isLicensed() ? 12 : 10;
		int fontSize;
		int lineSpan;
		// Screens up to 240 or 320 pixels high use fixed sizes; taller screens scale a 24/30 base
		// by GameResources.scale, truncated to int.
		if (GameResources.screenHeight <= 240)
		{
			fontSize = 12;
			lineSpan = 15;
		}
		else if (GameResources.screenHeight <= 320)
		{
			fontSize = 16;
			lineSpan = 20;
		}
		else
		{
			fontSize = (int)(24 * GameResources.scale);
			lineSpan = (int)(30 * GameResources.scale);
		}
		
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setColor(Color.rgb(46, 70, 71));
		paint.setTextSize(fontSize);
		
		// Centres a block taken to be 21 font sizes wide; for example, width 480 and font 16 give
		// (480 - 336) / 2 = 72.
		int originX = (GameResources.screenWidth - 21*fontSize)/2;
		// For example, height 320 with 10 lines of 20 px gives (320 - 200) / 2 = 60.
		int originY = (GameResources.screenHeight - lineCount*lineSpan)/2;

		this.layout = new TextLayout();
		// Line height is the baseline's offset below each line's top; spacing is how far
		// advanceLine moves per step.
		layout.setLineHeight(fontSize);
		layout.setLineSpacing(lineSpan);
		layout.setPosition(originX, originY);

		int w = GameResources.btnReturn.getWidth();
		int h = GameResources.btnReturn.getHeight();
		// The button is inset from the left and bottom edges by a tenth of its own width; an 80x40
		// bitmap on a 320-high screen gives v = 8 and the rect (8, 272, 88, 312).
		int v= w / 10;
		int x = 0 + v;
		int y = GameResources.screenHeight - h - v;
		this.imageRect = new Rect(x, y, x + w, y + h);

		// A single focus item, numbered 1, placed on the return button; onKeyDown treats selection
		// 1 as that button.
		this.sprite = new FocusRing(context, 1);
		sprite.setItemRect(1, imageRect);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(GameResources.bgAll, 0, 0, paint);
		canvas.drawBitmap(GameResources.btnReturn, imageRect.left, imageRect.top, paint);

		// Rewinding is required because advanceLine moves the layout cumulatively; without it each
		// redraw would start below where the last one ended.
		layout.resetPosition();
		canvas.drawText("游戏名称："+GameResources.appName, layout.getX(), layout.getBaseline(), paint);

		layout.advanceLine(1);
		canvas.drawText("游戏版本："+GameResources.versionName + about.editionLabel, layout.getX(), layout.getBaseline(), paint);

		layout.advanceLine(1);
		canvas.drawText("游戏类型：益智类", layout.getX(), layout.getBaseline(), paint);
		
		if (SaveManager.isLicensed())
		{
			// The one-and-a-half step sets the notice apart; it is one reason the licensed case
			// reserves more lines.
			layout.advanceLine(1.5);
			canvas.drawText("所有关卡已激活，感谢支持！", layout.getX(), layout.getBaseline(), paint);
		}
		
		layout.advanceLine(1.5);
		canvas.drawText("公司名称：示例软件工作室", layout.getX(), layout.getBaseline(), paint);
		
		layout.advanceLine(1);
		canvas.drawText("联系我们：support@studio.example", layout.getX(), layout.getBaseline(), paint);

		layout.advanceLine(1);
		canvas.drawText("客服电话：10000000000", layout.getX(), layout.getBaseline(), paint);
		
		layout.advanceLine(1);
		canvas.drawText("免责声明：本游戏的版权归示例软件工作室", layout.getX(), layout.getBaseline(), paint);
		
		layout.advanceLine(1);
		canvas.drawText("所有，游戏中的文字、图片等内容均", layout.getX(), layout.getBaseline(), paint);

		layout.advanceLine(1);
		canvas.drawText("为游戏版权所有者的个人态度或立场，中国电信", layout.getX(), layout.getBaseline(), paint);

		layout.advanceLine(1);
		canvas.drawText("对此不承担任何法律责任。", layout.getX(), layout.getBaseline(), paint);
		
		// Drawn last so the focus indicator sits on top of the background and the button.
		sprite.drawFocus(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
    	// Only key-down actions are handled; any key left unhandled falls through to the
    	// superclass.
    	switch (event.getAction())
    	{
    	case KeyEvent.ACTION_DOWN:
    		switch(keyCode)
    		{
    		case KeyEvent.KEYCODE_DPAD_UP:
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    			sprite.movePrevious();
    			invalidate();
    			result = true;
    			break;

    		case KeyEvent.KEYCODE_DPAD_DOWN:
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    			sprite.moveNext();
    			invalidate();
    			result = true;
    			break;

    		case KeyEvent.KEYCODE_DPAD_CENTER:
   			case KeyEvent.KEYCODE_ENTER:
   			case KeyEvent.KEYCODE_BUTTON_1:
   				// Confirm keys close the form only while the return button holds focus, but they
   				// are consumed either way.
   				if (sprite.getSelected() == 1) about.finish();
    			result = true;
    			break;

    		// Consumed with no action so the superclass never receives it.
    		case KeyEvent.KEYCODE_BUTTON_2:
    			result = true;
    			break;

    		// Closes the form whatever item has focus.
    		case KeyEvent.KEYCODE_BUTTON_3:
    			about.finish();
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
		// A touch-down anywhere, not only on the button, closes the form; the other actions do
		// nothing, and every event is reported as consumed.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.about.finish();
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
