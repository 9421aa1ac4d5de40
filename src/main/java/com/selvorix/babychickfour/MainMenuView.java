/*
 * Draws and drives the main menu. The constructor needs GameResources.init to have run, since it
 * uses the screen size, scale, egame and bomber; it loads button images, lays them out from the
 * screen size and the exit image's size, registers seven focus items, and starts a timed splash.
 * animState selects what onDraw shows: 3 the egame logo, 1 the tvoper image, 0 the menu. Keys and
 * taps first skip splash stages, then act on buttons, with store, setup, help and about reachable
 * by touch only while the popup menu is open.
 */
package com.selvorix.babychickfour;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/* ================================================================== */
/* MainMenuView — draws the main menu screen with buttons             */
/* ================================================================== */
class MainMenuView extends View {

    /**
     * Receives every menu action: starting a game mode, opening setup, help or about, back and
     * exit confirmation.
     */
    final BabyChickFour game;

    private Paint paint;

    private Bitmap background;
    private Bitmap welcomeImage;
    private Bitmap startImage;
    private Bitmap exitImage;
    private Bitmap storeImage;
    private Bitmap setupImage;
    private Bitmap helpImage;
    private Bitmap aboutImage;
    private Bitmap popupOnImage;
    private Bitmap popupOffImage;
    private Bitmap popupBackgroundImage;

    private Rect logoBounds;
    private Rect startBounds;
    private Rect exitBounds;
    private Rect storeBounds;
    private Rect setupBounds;
    private Rect helpBounds;
    private Rect aboutBounds;
    private Rect menuToggleBounds;
    private Rect bomberBounds;
    private Rect popupBounds;
    private Rect welcomeBounds;

    /**
     * Whether the popup row (store, setup, help, about) is shown; it also selects which toggle
     * image is drawn and gates those four buttons on touch.
     */
    private boolean menuOpen;
    /**
     * Items 1 to 7 map to start, store, setup, help, about, menu toggle and exit; onKeyDown acts
     * on that numbering.
     */
    private FocusRing focusRing;

    private Handler handler;
    private Runnable tickTask;
    /**
     * Splash stage: 3 shows the logo, 1 shows tvoper, 0 shows the interactive menu.
     */
    private int animState;

    public MainMenuView(BabyChickFour game, Context context) {
        super(context);
        this.game = game;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.paint.setAlpha(255);

        InputStream in = context.getResources().openRawResource(R.drawable.bg_main);
        background = GameResources.cropToScreen(BitmapFactory.decodeStream(in));

        in = context.getResources().openRawResource(R.drawable.welcome);
        // At 320 px wide or less, welcome and start use textScale (0.425) instead of the global
        // scale; e.g. a 320x240 screen has scale 0.5 but these images shrink to 0.425.
        welcomeImage = GameResources.scaleBitmap(
                BitmapFactory.decodeStream(in),
                GameResources.screenWidth <= 320 ? GameResources.textScale : 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_start);
        startImage = GameResources.scaleBitmap(
                BitmapFactory.decodeStream(in),
                GameResources.screenWidth <= 320 ? GameResources.textScale : 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_exit);
        exitImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_store);
        storeImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_setup);
        setupImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_help);
        helpImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_about);
        aboutImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_popup);
        popupOnImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.btn_popoff);
        popupOffImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        in = context.getResources().openRawResource(R.drawable.bg_popup);
        popupBackgroundImage = GameResources.scaleBitmap(BitmapFactory.decodeStream(in), 0.0f);

        // Layout calculations
        int w = GameResources.egame.getWidth();
        int h = GameResources.egame.getHeight();
        int cx = (GameResources.screenWidth - w) / 2;
        int cy = (GameResources.screenHeight - h) / 2;
        logoBounds = new Rect(cx, cy, w + cx, h + cy);

        // Every small button is placed using the exit image's size, with a margin of one tenth of
        // its width (60 px wide gives 6).
        int btnW = exitImage.getWidth();
        int btnH = exitImage.getHeight();
        int margin = btnW / 10;

        // Exit button (bottom-left)
        int ex = 0 + margin;
        int ey = GameResources.screenHeight - margin - btnH;
        exitBounds = new Rect(ex, ey, ex + btnW, ey + btnH);

        // Menu toggle button (bottom-right)
        int mx = GameResources.screenWidth - margin - btnW;
        int my = GameResources.screenHeight - margin - btnH;
        menuToggleBounds = new Rect(mx, my, mx + btnW, my + btnH);

        // About button (left of menu toggle)
        int ax = mx - margin - btnW;
        aboutBounds = new Rect(ax, my, ax + btnW, my + btnH);

        // Help button
        int hx = ax - margin - btnW;
        helpBounds = new Rect(hx, my, hx + btnW, my + btnH);

        // Setup button
        int sx = hx - margin - btnW;
        setupBounds = new Rect(sx, my, sx + btnW, my + btnH);

        // Store button
        int mox = sx - margin - btnW;
        storeBounds = new Rect(mox, my, mox + btnW, my + btnH);

        // Popup menu background position
        int popX = storeBounds.left + btnW / 2;
        int popY = storeBounds.top;
        popupBounds = new Rect(popX, popY,
                popX + popupBackgroundImage.getWidth(),
                popY + popupBackgroundImage.getHeight());

        menuOpen = false;

        // Welcome text (upper center)
        int wx = (GameResources.screenWidth - welcomeImage.getWidth()) / 2;
        // Centred horizontally with its middle at 33% of screen height; the start button is
        // centred at 68%, e.g. 158 and 326 on a 480 px tall screen.
        int wy = (int)(GameResources.screenHeight * 0.33) - welcomeImage.getHeight() / 2;
        welcomeBounds = new Rect(wx, wy, welcomeImage.getWidth() + wx, welcomeImage.getHeight() + wy);

        // Start button (lower center)
        int sbx = (GameResources.screenWidth - startImage.getWidth()) / 2;
        int sby = (int)(GameResources.screenHeight * 0.68) - startImage.getHeight() / 2;
        startBounds = new Rect(sbx, sby, startImage.getWidth() + sbx, startImage.getHeight() + sby);

        // Bomber logo (upper-right)
        int bmx = GameResources.screenWidth - margin * 2 - GameResources.bomber.getWidth();
        int bmy = margin * 2;
        bomberBounds = new Rect(bmx, bmy, bmx + GameResources.bomber.getWidth(), bmy + GameResources.bomber.getHeight());

        // Focus ring
        focusRing = new FocusRing(context, 7);
        focusRing.setItemRect(1, startBounds);
        focusRing.setItemRect(2, storeBounds);
        focusRing.setItemRect(3, setupBounds);
        focusRing.setItemRect(4, helpBounds);
        focusRing.setItemRect(5, aboutBounds);
        focusRing.setItemRect(6, menuToggleBounds);
        focusRing.setItemRect(7, exitBounds);

        // Animation
        handler = new Handler();
        tickTask = new MainMenuTickTask(this);
        // Any value above 3 makes the first advanceAnimation enter the logo stage.
        animState = 100;
        advanceAnimation();
    }

    /**
     * Trace: 100 becomes 3 and posts a tick in 2000 ms; that tick turns 3 into 1 and posts one in
     * 4000 ms; the next turns 1 into 0 and posts nothing. At 0 it stays 0.
     */
    final void advanceAnimation() {
        if (animState > 3) {
            animState = 3;
        } else if (animState == 3) {
            animState = 1;
            // Removing first keeps only one tick pending, so a key or tap that skips a stage also
            // restarts the timer for the new stage.
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 4000);
            return;
        } else if (animState == 1) {
            animState = 0;
        } else {
            animState = 0;
        }

        if (animState > 0) {
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, 2000);
        }
    }

    /**
     * Store, setup, help and about indices, passed to focus moves while the popup is closed; null
     * while it is open.
     */
    private int[] buttonIndices() {
        return !menuOpen ? new int[] { 2, 3, 4, 5 } : (int[])null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);

        // Splash stages draw only their single image; the menu, including the focus ring, appears
        // only at state 0.
        if (animState == 3) {
            canvas.drawBitmap(GameResources.egame, logoBounds.left, logoBounds.top, paint);
        } else if (animState == 1) {
            canvas.drawBitmap(GameResources.tvoper, 0.0f, 0.0f, paint);
        } else {
            canvas.drawBitmap(background, 0.0f, 0.0f, paint);
            canvas.drawBitmap(welcomeImage, welcomeBounds.left, welcomeBounds.top, paint);
            canvas.drawBitmap(startImage, startBounds.left, startBounds.top, paint);
            canvas.drawBitmap(GameResources.bomber, bomberBounds.left, bomberBounds.top, paint);
            canvas.drawBitmap(exitImage, exitBounds.left, exitBounds.top, paint);

            if (menuOpen) {
                // The popup background goes first so its buttons land on top.
                canvas.drawBitmap(popupBackgroundImage, popupBounds.left, popupBounds.top, paint);
                canvas.drawBitmap(storeImage, storeBounds.left, storeBounds.top, paint);
                canvas.drawBitmap(setupImage, setupBounds.left, setupBounds.top, paint);
                canvas.drawBitmap(helpImage, helpBounds.left, helpBounds.top, paint);
                canvas.drawBitmap(aboutImage, aboutBounds.left, aboutBounds.top, paint);
                canvas.drawBitmap(popupOffImage, menuToggleBounds.left, menuToggleBounds.top, paint);
            } else {
                canvas.drawBitmap(popupOnImage, menuToggleBounds.left, menuToggleBounds.top, paint);
            }

            // Drawn last so the focus highlight sits above every menu image.
            focusRing.drawFocus(canvas);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // While the splash runs, any key press only advances one stage, then the default
                // View handling decides the return value.
                if (animState != 0) {
                    advanceAnimation();
                    invalidate();
                    handled = super.onKeyDown(keyCode, event);
                } else {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                            focusRing.movePreviousSkipping(buttonIndices());
                            invalidate();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            focusRing.moveNextSkipping(buttonIndices());
                            invalidate();
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_BUTTON_1:
                            // For items 2 to 5 the menu is closed before moveBy runs, so moveBy
                            // receives the closed-menu skip list.
                            if (focusRing.getSelected() == 1) {
                                menuOpen = false;
                                game.startGameMode0();
                            } else if (focusRing.getSelected() == 2) {
                                menuOpen = false;
                                focusRing.moveBy(0, buttonIndices());
                                game.startGameMode1();
                            } else if (focusRing.getSelected() == 3) {
                                menuOpen = false;
                                focusRing.moveBy(0, buttonIndices());
                                game.openSetup();
                            } else if (focusRing.getSelected() == 4) {
                                menuOpen = false;
                                focusRing.moveBy(0, buttonIndices());
                                game.openHelp();
                            } else if (focusRing.getSelected() == 5) {
                                menuOpen = false;
                                focusRing.moveBy(0, buttonIndices());
                                game.openAbout();
                            } else if (focusRing.getSelected() == 6) {
                                // Only flips and redraws; no screen change.
                                menuOpen = !menuOpen;
                                invalidate();
                            } else if (focusRing.getSelected() == 7) {
                                game.confirmExit();
                            }
                            break;
                        // Forwards this button to the activity's back handling.
                        case KeyEvent.KEYCODE_BUTTON_3:
                            game.onBackPressed();
                            break;
                        // Returning true without action consumes these keys so default handling
                        // never sees them.
                        case KeyEvent.KEYCODE_BUTTON_2:
                        case KeyEvent.KEYCODE_BUTTON_4:
                        case KeyEvent.KEYCODE_BUTTON_5:
                        case KeyEvent.KEYCODE_BUTTON_6:
                        case KeyEvent.KEYCODE_BUTTON_7:
                        case KeyEvent.KEYCODE_BUTTON_8:
                        case KeyEvent.KEYCODE_BUTTON_9:
                        case KeyEvent.KEYCODE_BUTTON_10:
                        case KeyEvent.KEYCODE_BUTTON_11:
                        case KeyEvent.KEYCODE_BUTTON_12:
                            // Swallow these keys
                            break;
                        default:
                            handled = super.onKeyDown(keyCode, event);
                            break;
                    }
                }
                break;
            // Key releases and any other action go to default View handling.
            case KeyEvent.ACTION_UP:
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // During the splash a tap only advances one stage.
                if (animState != 0) {
                    advanceAnimation();
                    invalidate();
                    break;
                }

                // Hit tests include the right and bottom edges; the toggle is tested first and the
                // chain stops at the first match.
                if (x >= menuToggleBounds.left && x <= menuToggleBounds.right
                        && y >= menuToggleBounds.top && y <= menuToggleBounds.bottom) {
                    menuOpen = !menuOpen;
                    invalidate();
                } else if (x >= storeBounds.left && x <= storeBounds.right
                        && y >= storeBounds.top && y <= storeBounds.bottom) {
                    // With the popup closed, a tap on a hidden button's area does nothing and,
                    // because the chain has matched, is not tested against start, bomber or exit.
                    if (menuOpen) {
                        menuOpen = false;
                        game.startGameMode1();
                    }
                } else if (x >= setupBounds.left && x <= setupBounds.right
                        && y >= setupBounds.top && y <= setupBounds.bottom) {
                    if (menuOpen) {
                        menuOpen = false;
                        game.openSetup();
                    }
                } else if (x >= helpBounds.left && x <= helpBounds.right
                        && y >= helpBounds.top && y <= helpBounds.bottom) {
                    if (menuOpen) {
                        menuOpen = false;
                        game.openHelp();
                    }
                } else if (x >= aboutBounds.left && x <= aboutBounds.right
                        && y >= aboutBounds.top && y <= aboutBounds.bottom) {
                    if (menuOpen) {
                        menuOpen = false;
                        game.openAbout();
                    }
                } else if (x >= startBounds.left && x <= startBounds.right
                        && y >= startBounds.top && y <= startBounds.bottom) {
                    menuOpen = false;
                    game.startGameMode0();
                } else if (x >= bomberBounds.left && x <= bomberBounds.right
                        && y >= bomberBounds.top && y <= bomberBounds.bottom) {
                    // Bomber logo: open about
                    menuOpen = false;
                    game.openAbout();
                } else if (x >= exitBounds.left && x <= exitBounds.right
                        && y >= exitBounds.top && y <= exitBounds.bottom) {
                    // Exit leaves menuOpen unchanged.
                    game.confirmExit();
                }
                break;
        }

        return true;
    }
}
