/*
 * Holds the game's process-wide static state: app label and version, screen and play-area
 * geometry, scale factors, shared bitmaps and one looping background music player. init must run
 * first, on an Activity. It resets the fields, reads package info, derives geometry and scale from
 * the display size, then decodes and resizes bitmaps through cropToScreen, scaleBitmap and
 * stretchBitmap, which read screenWidth, screenHeight and scale and so depend on that ordering.
 * playMusic and pauseMusic share musicPosition so playback resumes where it was paused;
 * releaseMusic ends the player until init runs again.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;

public class GameResources {

    public static String appName;
    public static String versionName;
    public static int screenWidth;
    public static int screenHeight;
    public static int gameWidth;
    public static int gameHeight;
    /**
     * Left and top of the play area; on screens at least 854 px wide the 854x480 area is centred
     * horizontally and aligned to the bottom.
     */
    public static int gameOffsetX;
    public static int gameOffsetY;
    public static int gameRight;
    public static int gameBottom;
    /**
     * Screen height divided by 480, used by scaleBitmap whenever it is given a factor of 0.
     */
    public static float scale;
    /**
     * Fixed factor that MainMenuView uses instead of scale for its welcome and start images on
     * screens 320 px wide or less.
     */
    public static float textScale;

    public static Bitmap bgAll;
    public static Bitmap bgBuyEgg;
    public static Bitmap btnReturn;
    public static Bitmap btnOk;
    public static Bitmap egame;
    public static Bitmap tvoper;
    public static Bitmap bomber;

    private static int startMode;
    private static int level;
    private static MediaPlayer musicPlayer;
    /**
     * Playback position in milliseconds, saved by pauseMusic and restored by playMusic's seekTo.
     */
    private static int musicPosition;

    /**
     * Outcome of the byte-sum check in init; reset sets it false, and it stays false unless that
     * check matches.
     */
    private static boolean licensed;

    public static String encodedA = "731231";
    public static String encodedB = "C32034";

    public static final int[] scoreSteps = { 10, 20, 40, 80, 160 };

    /**
     * Clears names, geometry, mode, level and licensed, but leaves scale, textScale, bitmaps and
     * the music player untouched.
     */
    public static void reset() {
        appName = "";
        versionName = "";
        screenWidth = 0;
        screenHeight = 0;
        gameWidth = 0;
        gameHeight = 0;
        gameOffsetX = 0;
        gameOffsetY = 0;
        gameRight = 0;
        gameBottom = 0;
        startMode = 0;
        level = 0;
        licensed = false;
    }

    /**
     * Order matters: geometry and scale must be set before any bitmap is resized, and the music
     * player is created last.
     */
    public static void init(Activity activity) {
        reset();

        // Read app info
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
            appName = (String)pm.getApplicationLabel(pi.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, name and version become empty strings rather than
            // null.
            appName = "";
            versionName = "";
        }

        // Screen metrics
        screenWidth = activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();

        // Example: a 1280x720 screen gives gameWidth 854, gameOffsetX (1280-854)/2 = 213,
        // gameOffsetY 720-480 = 240, gameRight 1067, gameBottom 720; an 800x480 screen uses the
        // whole screen with zero offsets.
        if (screenWidth >= 854) {
            gameWidth = 854;
            gameHeight = 480;
            gameOffsetX = (screenWidth - gameWidth) / 2;
            gameOffsetY = screenHeight - gameHeight;
        } else {
            gameWidth = screenWidth;
            gameHeight = screenHeight;
            gameOffsetX = 0;
            gameOffsetY = 0;
        }
        gameRight = gameOffsetX + gameWidth;
        gameBottom = gameOffsetY + gameHeight;

        // Example: a 720 px tall screen gives 1.5, a 320 px tall one gives about 0.667.
        if (screenHeight != 480) {
            scale = (float) screenHeight / 480.0f;
        } else {
            scale = 1.0f;
        }

        textScale = 0.425f;

        // Load and crop bitmaps
        bgAll = cropToScreen(BitmapFactory.decodeStream(
                activity.getResources().openRawResource(R.drawable.bg_all)));
        bgBuyEgg = cropToScreen(BitmapFactory.decodeStream(
                activity.getResources().openRawResource(R.drawable.bg_buyegg)));
        // A factor of 0 makes scaleBitmap use the global scale.
        btnReturn = scaleBitmap(
                BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.btn_return)),
                0.0f);
        btnOk = scaleBitmap(
                BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.btn_ok)),
                0.0f);

        // Uniform scale by the global factor, applied directly to egame and bomber on screens
        // narrower than 800 px.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        egame = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.egame));
        // Both branches scale by the same factor; scaleBitmap additionally returns the decoded
        // bitmap as it is when scale is exactly 1.
        if (screenWidth < 800) {
            egame = Bitmap.createBitmap(egame, 0, 0, egame.getWidth(), egame.getHeight(), matrix, true);
        } else {
            egame = scaleBitmap(egame, 0.0f);
        }

        tvoper = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.tvoper));
        // Below 800 px wide the image is stretched to exactly the screen size with separate x and
        // y factors, so its aspect ratio can change.
        if (screenWidth >= 800) {
            tvoper = cropToScreen(tvoper);
        } else {
            tvoper = stretchBitmap(tvoper, screenWidth, screenHeight);
        }

        bomber = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.bomber));
        if (screenWidth < 800) {
            bomber = Bitmap.createBitmap(bomber, 0, 0, bomber.getWidth(), bomber.getHeight(), matrix, true);
        } else {
            bomber = scaleBitmap(bomber, 0.0f);
        }

        // Byte-sum check of the bomber resource
        int crc = 0;
        byte[] buf = new byte[10240];
        try {
            int len = activity.getResources().openRawResource(R.drawable.bomber).read(buf);
            if (len == 6551) {
                for (int i = 0; i < 6551; i++) {
                    crc += buf[i];
                }
                licensed = crc == -757;
            }
        } catch (Exception e) {
            // ignore
        }

        initMusic(activity);
    }

    public static boolean isEligible(int val) {
        return val >= 72;
    }

    public static boolean isLicensed() {
        return licensed;
    }

    /**
     * Creates a fresh player at position 0 and points it at the packaged asset; the offset and
     * length select the asset's bytes within the descriptor, and try-with-resources closes the
     * descriptor once the source is set.
     */
    private static void initMusic(Activity activity) {
        musicPlayer = new MediaPlayer();
        musicPosition = 0;
        try (AssetFileDescriptor afd = activity.getAssets().openFd("data/music/1.mp3")) {
            musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Does nothing unless SaveManager reports background music on or when already playing; prepare
     * is called each time because pauseMusic stops the player, and a stopped MediaPlayer must be
     * prepared again before start.
     */
    public static void playMusic() {
        if (SaveManager.isBgMusicOn()) {
            try {
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.prepare();
                    musicPlayer.setLooping(true);
                    musicPlayer.seekTo(musicPosition);
                    musicPlayer.start();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Pauses first so getCurrentPosition reads the position to resume from, then stops; playMusic
     * relies on this stopped state.
     */
    public static void pauseMusic() {
        try {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                musicPosition = musicPlayer.getCurrentPosition();
                musicPlayer.stop();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * After release the player cannot be reused; later play or pause calls throw inside their try
     * blocks and are ignored until init creates a new player.
     */
    public static void releaseMusic() {
        try {
            pauseMusic();
            musicPlayer.release();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Chooses a resize by screen width band; the 321–480 and 481–800 bands take identical steps
     * (scale to screen width, keep the bottom rows).
     */
    public static Bitmap cropToScreen(Bitmap src) {
        int cropW = screenWidth;
        int cropH = screenHeight;
        int srcW = src.getWidth();
        int srcH = src.getHeight();

        Bitmap result;
        // Example: a 320x240 screen with an 854x480 source scales by 240/480 = 0.5 to 427x240,
        // then crops 320 columns starting at (427-320)/2 = 53.
        if (screenWidth <= 320) {
            Matrix m = new Matrix();
            m.postScale((float) cropH / srcH, (float) cropH / srcH);
            Bitmap scaled = Bitmap.createBitmap(src, 0, 0, srcW, srcH, m, true);
            result = Bitmap.createBitmap(scaled,
                    (scaled.getWidth() - screenWidth) / 2, 0, cropW, cropH);
        } else if (screenWidth <= 480) {
            Matrix m = new Matrix();
            m.postScale((float) cropW / srcW, (float) cropW / srcW);
            Bitmap scaled = Bitmap.createBitmap(src, 0, 0, srcW, srcH, m, true);
            // Example: a 480x320 screen with a 960x720 source scales by 0.5 to 480x360 and keeps
            // rows 40 to 360.
            result = Bitmap.createBitmap(scaled, 0, scaled.getHeight() - cropH, cropW, cropH);
        } else if (screenWidth <= 800) {
            Matrix m = new Matrix();
            m.postScale((float) cropW / srcW, (float) cropW / srcW);
            Bitmap scaled = Bitmap.createBitmap(src, 0, 0, srcW, srcH, m, true);
            result = Bitmap.createBitmap(scaled, 0, scaled.getHeight() - cropH, cropW, cropH);
        } else {
            // Large screens — center and crop
            Bitmap inner = Bitmap.createBitmap(src, (srcW - 854) / 2, srcH - 480, 854, 480);
            int w = inner.getWidth();
            int h = inner.getHeight();
            int ox = (w - cropW) / 2;
            int oy = h - cropH;
            // Screens no larger than 854x480 get a further bottom-aligned centred crop; larger
            // ones stretch the region, e.g. 1280x720 stretches 854x480 by about 1.499 across and
            // 1.5 down.
            if (ox >= 0 && oy >= 0) {
                result = Bitmap.createBitmap(inner, ox, oy, cropW, cropH);
            } else {
                Matrix m = new Matrix();
                m.postScale((float) cropW / w, (float) cropH / h);
                result = Bitmap.createBitmap(inner, 0, 0, w, h, m, true);
            }
        }
        return result;
    }

    /**
     * Uses scaleFactor, or the global scale when it is 0; when the effective factor is 1 the same
     * bitmap object is returned. Example: scale 1.5 turns 100x60 into 150x90.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scaleFactor) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The local variable shadows the field, so the field is named through the class.
        float scale = (scaleFactor == 0.0f) ? GameResources.scale : scaleFactor;
        if (scale != 1.0f) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            src = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
        }
        return src;
    }

    /**
     * Scales width and height independently to hit the target size exactly, e.g. 854x480 to
     * 320x240 uses factors 0.375 and 0.5.
     */
    public static Bitmap stretchBitmap(Bitmap src, int targetW, int targetH) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) targetW / w, (float) targetH / h);
        return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
    }

    public static void setStartMode(int mode) {
        startMode = mode;
    }

    public static int getStartMode() {
        return startMode;
    }

    public static void setLevel(int lv) {
        level = lv;
    }
}
