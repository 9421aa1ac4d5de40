/*
 * Gathers game-wide constants and shared mutable settings: enums naming physics bodies, bullet
 * kinds, screen types and buttons; the screen size; chapter and store tables; and per-level egg
 * counts and time limits with lookup helpers. The non-final static fields are written by other
 * code, such as EBGame setting runMode and the screen size, so they act as process-wide state.
 */
package com.selvorix.EB.frame;

public class EB_Const
{
    public static enum BodyName
    {
        NoObject,

        PinkMama,PinkBaby,
        YellowMama,YellowBaby,

        DynamicBall,DynamicBox,DynamicStick,DynamicTrig,DynamicCross,

        StaticWall,StaticBall,StaticTrig,

        PinkHug,YellowHug,
        Bullet,

        IronBox,IronBall,IronStick,IronCross,IronTrig,

        DynamicEgg, DynamicEagle, StaticVWall
    }

    public static enum BulletType {btError,btNormal,btIron,btElastic,btBomber,btStop,btSafe,btSuccess }
    public static enum ScrType {scrNone,scrChapter,scrLevel,scrRunGame,scrDesignGame, scrStore, scrGameOver, scrCatchEgg}
    public static enum BtnType { btnNone, btnBack, btnDel, btnTran, btnSave, btnClear, btnSpin, btnWidth, btnHeight }

    /**
     * Shared across screens; EBGame.openLevel sets runMode to 2.
     */
    public static int runMode = 0;
    public static boolean editMode = false;
    public static int selectedLevel = 0;

    /**
     * EBGame.initResources reassigns these, so the initial values hold only until create runs.
     */
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    public static int margin = 20;
    /**
     * Pixels per world unit: 800x480 over the 40x24 design space. Burst and Spark divide by it.
     */
    public static int unitPixels = 20;

    /**
     * First level of each chapter. The last entry, 73, is one past level 72, so chapter i spans
     * chapterStarts[i] to chapterStarts[i+1]-1; for example, chapter 1 covers levels 19 to 36.
     */
    public static final int[] chapterStarts = {1, 19, 37, 55, 73};
    /**
     * Both tables have six entries, the same length as ProgressData.bulletCounts.
     */
    public static final int[] storeGradeLevels = {5, 11, 17, 21, 25, 29};
    public static final int[] awardBulletCounts = {8, 8, 4, 4, 2, 2};

    /**
     * Entry level-1 belongs to level 1 to 72, eight levels per row as the row labels show.
     */
    public static final int[] eggCounts = {
            //1~8
            3, 3, 3, 3, 3, 3, 3, 3,
            //9~16
            3, 3, 3, 4, 4, 5, 3, 3,
            //17~24
            3, 3, 3, 2, 3, 4, 3, 3,
            //25~32
            3, 2, 4, 3, 3, 3, 3, 3,
            //33~40
            3, 3, 3, 4, 4, 4, 4, 3,
            //41~48
            3, 4, 3, 4, 4, 4, 3, 3,
            //49~56
            4, 4, 3, 4, 3, 3, 4, 3,
            //57~64
            4, 4, 3, 3, 3, 3, 4, 5,
            //65~72
            5, 4, 3, 5, 5, 4, 4, 6
    };

    /**
     * Same layout as eggCounts: entry level-1 holds the value for levels 1 to 72.
     */
    public static final int[] levelTimes = {
            // 1~8
            120, 120, 120, 120, 140, 120, 150, 120,
            // 9~16
            130, 130, 120, 120, 150, 110, 120, 120,
            // 17~24
            120, 140, 120, 130, 130, 160, 160, 150,
            // 25~32
            140, 240, 160, 140, 150, 140, 140, 160,
            // 33~40
            160, 160, 140, 160, 160, 160, 160, 140,
            // 41~48
            190, 160, 160, 180, 180, 160, 150, 160,
            // 49~56
            180, 140, 140, 160, 120, 200, 160, 160,
            // 57~64
            160, 160, 180, 160, 160, 160, 160, 160,
            // 65~72
            160, 140, 160, 180, 160, 160, 160, 140
    };

    /**
     * Falls back to 3 for numbers outside 1..72, such as 0 or 73, instead of indexing past the
     * table. Level 14 returns eggCounts[13], which is 5.
     */
    public static int getEggCount(int level)
    {
        int iEggCount = 3;
        if ((level > 0) && (level <= 72))
            iEggCount = eggCounts[level - 1];

        return iEggCount;
    }

    /**
     * Falls back to 120 outside 1..72. Level 26 returns levelTimes[25], which is 240.
     */
    public static int getLevelTime(int level)
    {
        int iLevelTime = 120;
        if ((level > 0) && (level <= 72))
            iLevelTime = levelTimes[level - 1];

        return iLevelTime;
    }

    /**
     * Each color holds three float components in the 0..1 range.
     */
    public static final float[] cyanColor = { 0.4745098f, 0.8862745f, 0.8980392f };
    public static final float[] blueColor = { 0.3764706f, 0.7647059f, 0.8901961f };
    public static final float[] sandColor = { 0.91764706f, 0.81960785f, 0.5058824f };
    public static final float[] lavenderColor = { 0.72156864f, 0.78039217f, 0.9490196f };

    /**
     * Ids 0 to 6 map in enum order to btNormal through btSuccess, so a valid id equals the ordinal
     * minus one; for example, id 1 gives btIron, ordinal 2. Any other id, including a negative
     * one, gives btError.
     */
    public static BulletType getBulletType(int id)
    {
        switch (id)
        {
            case 0:
                return BulletType.btNormal;
            case 1:
                return BulletType.btIron;
            case 2:
                return BulletType.btElastic;
            case 3:
                return BulletType.btBomber;
            case 4:
                return BulletType.btStop;
            case 5:
                return BulletType.btSafe;
            case 6:
                return BulletType.btSuccess;
            default:
                return BulletType.btError;
        }
    }
}
