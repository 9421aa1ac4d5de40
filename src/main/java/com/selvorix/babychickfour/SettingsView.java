/*
 * Draws the settings screen and turns touches and D-pad or gamepad keys into edits of the
 * FormSetup activity's pending effectsOn, musicOn and speedMode fields. The constructor sizes text
 * from the screen height and fixes the save and exit buttons at the bottom corners. onDraw lays
 * out three rows of radio options plus a reset link, storing each option's hit rect as it draws
 * and copying those rects into a ten-slot FocusRing. Keys move that ring and act on its selection,
 * while touches act on whichever rect they land in. Save, exit and reset are handed to FormSetup.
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

class SettingsView extends View {
	final FormSetup settings;
	private Bitmap checkedBitmap;
	private Bitmap uncheckedBitmap;
	private Paint paint;
	/**
	 * Moving text position that onDraw walks across each row; it supplies x, y and baseline for
	 * every label and bitmap.
	 */
	private TextLayout cursor;
	/**
	 * columnX is the distance from a row's label to its first option; columnGap is the space after
	 * an option's check bitmap before the next one.
	 */
	private int columnX;
	private int columnGap;
	private int checkWidth;
	private Rect exitRect;
	private Rect saveRect;
	private Rect resetRect;
	/**
	 * Option hit rects are recomputed on every onDraw, so touches use the layout of the latest
	 * draw.
	 */
	private Rect effectsOnRect;
	private Rect effectsOffRect;
	private Rect musicOnRect;
	private Rect musicOffRect;
	private Rect speedNormalRect;
	private Rect speedMediumRect;
	private Rect speedFastRect;
	
	/**
	 * Slots: 1-2 effects on/off, 3-4 music on/off, 5-7 speed normal/medium/fast, 8 reset, 9 save,
	 * 10 exit.
	 */
	private FocusRing focus;

	public SettingsView(FormSetup activity, Context context) {
		super(context);
		settings = activity;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		checkedBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.rbtn_selected)), 0);
		uncheckedBitmap = GameResources.scaleBitmap(BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.rbtn_unselect)), 0);
		
		int glyphSize;
		int lineSpacing;
		
		// Text size is fixed on small screens and scales with GameResources.scale above a height of 320.
		if (GameResources.screenHeight <= 240) {
			glyphSize = 16;
			lineSpacing = 20;
		} else if (GameResources.screenHeight <= 320) {
			glyphSize = 20;
			lineSpacing = 25;
		} else {
			// Example: at scale 1.5 the size is 45 and the spacing is (int) 55.5 = 55.
			glyphSize = (int) (30 * GameResources.scale);
			lineSpacing = (int) (37 * GameResources.scale);
		}
		
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setColor(Color.rgb(46, 70, 71));
		paint.setTextSize(glyphSize);
		
		// centre a block 17 glyphs wide
		int margin = (GameResources.screenWidth - 17 * glyphSize) / 2;
		
		// Centres six line spacings vertically; e.g. height 480 with spacing 55 gives top (480 -
		// 330) / 2 = 75, and width 800 with glyph 45 gives margin (800 - 765) / 2 = 17.
		int top = (GameResources.screenHeight - lineSpacing * 6) / 2;
		cursor = new TextLayout();
		cursor.setLineHeight(glyphSize);
		cursor.setLineSpacing(lineSpacing);
		cursor.setPosition(margin, top);
		
		// Both bottom buttons use the return button's size, with a gap of a tenth of its width
		// from the edges; e.g. a 100 px wide button sits 10 px in from the side and bottom.
		int saveWidth = GameResources.btnReturn.getWidth();
		int saveHeight = GameResources.btnReturn.getHeight();
		int buttonMargin = saveWidth / 10;
		
		// The label column is 5.5 glyphs wide, room for the five-character labels; e.g. glyph size
		// 20 gives columnX 110 and columnGap 60.
		columnX = (int) (glyphSize * 5.5);
		columnGap = glyphSize * 3;
		checkWidth = checkedBitmap.getWidth();
		
		int exitX = 0 + buttonMargin;
		int exitY = GameResources.screenHeight - saveHeight - buttonMargin;
		exitRect = new Rect(exitX, exitY, exitX + saveWidth, exitY + saveHeight);
		int saveX = GameResources.screenWidth - saveWidth - buttonMargin;
		int saveY = GameResources.screenHeight - saveHeight - buttonMargin;
		saveRect = new Rect(saveX, saveY, saveX + saveWidth, saveY + saveHeight);
		// The reset and option rects start empty because their positions are only known once
		// onDraw walks the text.
		resetRect = new Rect(0, 0, 0, 0);
		
		effectsOnRect = new Rect(0, 0, 0, 0);
		effectsOffRect = new Rect(0, 0, 0, 0);
		musicOnRect = new Rect(0, 0, 0, 0);
		musicOffRect = new Rect(0, 0, 0, 0);
		speedNormalRect = new Rect(0, 0, 0, 0);
		speedMediumRect = new Rect(0, 0, 0, 0);
		speedFastRect = new Rect(0, 0, 0, 0);
		
		// Slots 1 to 8 get copies of still-empty rects here and are copied again in onDraw after
		// layout; save and exit are already final.
		focus = new FocusRing(context, 10);
		focus.setItemRect(1, effectsOnRect);
		focus.setItemRect(2, effectsOffRect);
		focus.setItemRect(3, musicOnRect);
		focus.setItemRect(4, musicOffRect);
		focus.setItemRect(5, speedNormalRect);
		focus.setItemRect(6, speedMediumRect);
		focus.setItemRect(7, speedFastRect);
		focus.setItemRect(8, resetRect);
		focus.setItemRect(9, saveRect);
		focus.setItemRect(10, exitRect);
	}

	/**
	 * Draws top to bottom from the cursor, setting each option's rect just before its check
	 * bitmap, then refreshes focus slots 1 to 8 and draws the focus corners last so they sit over
	 * everything.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(GameResources.bgAll, 0, 0, paint);
		canvas.drawBitmap(GameResources.btnOk, saveRect.left, saveRect.top, paint);
		canvas.drawBitmap(GameResources.btnReturn, exitRect.left, exitRect.top, paint);
		
		// The walk below moves the cursor across all rows, so it has to start from the same point
		// on each draw.
		cursor.resetPosition();
		canvas.drawText("游戏音效：", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnX, 0);
		// Each option's hit rect starts at its check bitmap and spans checkWidth plus columnGap,
		// covering the option's text as well, and is one line spacing tall.
		effectsOnRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		canvas.drawBitmap(settings.effectsOn ? checkedBitmap : uncheckedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("开启", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnGap, 0);
		effectsOffRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		// The off option shows the inverse of the same flag, so exactly one of the pair is
		// checked.
		canvas.drawBitmap(settings.effectsOn ? uncheckedBitmap : checkedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("关闭", cursor.getX(), cursor.getBaseline(), paint);
		
		cursor.advanceLine(1.5);
		canvas.drawText("背景音乐：", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnX, 0);
		musicOnRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		canvas.drawBitmap(settings.musicOn ? checkedBitmap : uncheckedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("开启", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnGap, 0);
		musicOffRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		canvas.drawBitmap(settings.musicOn ? uncheckedBitmap : checkedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("关闭", cursor.getX(), cursor.getBaseline(), paint);
		
		cursor.advanceLine(1.5);
		canvas.drawText("游戏加速：", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnX, 0);
		speedNormalRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		// speed values 0 and 1 both show as normal
		canvas.drawBitmap(settings.speedMode == 0 || settings.speedMode == 1 ? checkedBitmap : uncheckedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("一般 ", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnGap, 0);
		speedMediumRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		canvas.drawBitmap(settings.speedMode == 2 ? checkedBitmap : uncheckedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("中等", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnGap, 0);
		speedFastRect.set(cursor.getX(), cursor.getY(), cursor.getX() + checkWidth + columnGap, cursor.getY() + cursor.getLineSpacing());
		canvas.drawBitmap(settings.speedMode == 3 ? checkedBitmap : uncheckedBitmap, cursor.getX(), cursor.getY(), paint);
		cursor.moveBy(checkWidth, 0);
		canvas.drawText("最高", cursor.getX(), cursor.getBaseline(), paint);
		
		cursor.advanceLine(1.5);
		canvas.drawText("重置游戏：", cursor.getX(), cursor.getBaseline(), paint);
		cursor.moveBy(columnX, 0);
		
		final String title = "清除游戏得分，请按这里 ";
		// The link width counts one line height per character; the title has 12 characters, so
		// glyph size 20 gives a 240 px wide target.
		resetRect.set(cursor.getX(), cursor.getY(), cursor.getX() + title.length() * cursor.getLineHeight(), cursor.getY() + cursor.getLineSpacing());
		// The link uses blue underlined text on the shared paint, which is restored afterwards so
		// the next frame's labels keep the normal style.
		paint.setColor(Color.rgb(36, 80, 153));
		paint.setUnderlineText(true);
		canvas.drawText(title, cursor.getX(), cursor.getBaseline(), paint);
		paint.setColor(Color.rgb(46, 70, 71));
		paint.setUnderlineText(false);
		
		// FocusRing keeps copies of the rect values, so the rects laid out in this frame must be
		// copied in again before drawFocus.
		focus.setItemRect(1, effectsOnRect);
		focus.setItemRect(2, effectsOffRect);
		focus.setItemRect(3, musicOnRect);
		focus.setItemRect(4, musicOffRect);
		focus.setItemRect(5, speedNormalRect);
		focus.setItemRect(6, speedMediumRect);
		focus.setItemRect(7, speedFastRect);
		focus.setItemRect(8, resetRect);
		focus.drawFocus(canvas);
	}
	
	/**
	 * Up/left and down/right step focus through slots 1 to 10 with wrap-around, and confirm keys
	 * apply the focused slot; keys not matched here go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				focus.movePrevious();
				invalidate();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				focus.moveNext();
				invalidate();
				return true;
			}
			// Gamepad button 1 confirms the same way as centre and enter. The key is consumed even
			// when no option matches.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_1) {
				// Picking an option only changes the pending FormSetup field and redraws; nothing
				// is stored until slot 9 runs saveSettings. Slot 5 writes speed 1.
				if (focus.getSelected() == 1) {
					settings.effectsOn = true;
					invalidate();
					return true;
				} else if (focus.getSelected() == 2) {
					settings.effectsOn = false;
					invalidate();
					return true;
				} else if (focus.getSelected() == 3) {
					settings.musicOn = true;
					invalidate();
					return true;
				} else if (focus.getSelected() == 4) {
					settings.musicOn = false;
					invalidate();
					return true;
				} else if (focus.getSelected() == 5) {
					settings.speedMode = 1;
					invalidate();
					return true;
				} else if (focus.getSelected() == 6) {
					settings.speedMode = 2;
					invalidate();
					return true;
				} else if (focus.getSelected() == 7) {
					settings.speedMode = 3;
					invalidate();
					return true;
				} else if (focus.getSelected() == 8) {
					// Reset only opens the confirmation dialog, and nothing is redrawn because no
					// setting has changed yet.
					settings.confirmReset();
					return true;
				} else if (focus.getSelected() == 9) {
					settings.saveSettings();
					return true;
				} else if (focus.getSelected() == 10) {
					settings.cancelSettings();
					return true;
				}
				return true;
			}
			// Gamepad buttons 2 and 4 to 12 are swallowed with no action.
			if (keyCode >= KeyEvent.KEYCODE_BUTTON_4 && keyCode <= KeyEvent.KEYCODE_BUTTON_12) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BUTTON_2) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BUTTON_3) {
				// Button 3 closes the screen without saving, the same as exit.
				settings.finish();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Only ACTION_DOWN does anything: rects are tested in a fixed order and the first containing
     * the point wins, edges included. Every event returns true, so the view consumes all touches
     * whether or not one hits.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		final float px = event.getX();
		final float py = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Save and exit are tested first, so they take priority wherever they overlap an
			// option rect.
			if (px >= saveRect.left && px <= saveRect.right && py >= saveRect.top && py <= saveRect.bottom) {
				settings.saveSettings();
				break;
			}
			if (px >= exitRect.left && px <= exitRect.right && py >= exitRect.top && py <= exitRect.bottom) {
				settings.cancelSettings();
				break;
			}
			if (px >= effectsOnRect.left && px <= effectsOnRect.right && py >= effectsOnRect.top && py <= effectsOnRect.bottom) {
				settings.effectsOn = true;
				invalidate();
				break;
			}
			if (px >= effectsOffRect.left && px <= effectsOffRect.right && py >= effectsOffRect.top && py <= effectsOffRect.bottom) {
				settings.effectsOn = false;
				invalidate();
				break;
			}
			if (px >= musicOnRect.left && px <= musicOnRect.right && py >= musicOnRect.top && py <= musicOnRect.bottom) {
				settings.musicOn = true;
				invalidate();
				break;
			}
			if (px >= musicOffRect.left && px <= musicOffRect.right && py >= musicOffRect.top && py <= musicOffRect.bottom) {
				settings.musicOn = false;
				invalidate();
				break;
			}
			if (px >= speedNormalRect.left && px <= speedNormalRect.right && py >= speedNormalRect.top && py <= speedNormalRect.bottom) {
				settings.speedMode = 1;
				invalidate();
				break;
			}
			if (px >= speedMediumRect.left && px <= speedMediumRect.right && py >= speedMediumRect.top && py <= speedMediumRect.bottom) {
				settings.speedMode = 2;
				invalidate();
				break;
			}
			if (px >= speedFastRect.left && px <= speedFastRect.right && py >= speedFastRect.top && py <= speedFastRect.bottom) {
				settings.speedMode = 3;
				invalidate();
				break;
			}
			if (px >= resetRect.left && px <= resetRect.right && py >= resetRect.top && py <= resetRect.bottom) {
				settings.confirmReset();
				break;
			}
		}
		return true;
    }
	
}
