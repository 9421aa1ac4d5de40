/*
 * Runs the game as a libGDX Game: create builds the shared atlases, sound and GameData once, then
 * the game switches between chapter, level, play, editor, store, catch-egg and game-over screens.
 * Each open method builds a fresh screen, records its ScrType, and passes it to showScreen or
 * setActiveScreen, which set both the rendered screen and the input processor. A screen whose
 * updateAndCheck returns false is shown through one reused loading screen that holds it as the
 * next screen. The recorded type directs refreshCurrentScreen and addStoreBalance to the matching
 * live screen.
 */
package com.selvorix.EB.frame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.selvorix.atlas.DesignAtlas;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.atlas.GameOverAtlas;
import com.selvorix.atlas.LoadingAtlas;
import com.selvorix.effect.BaseScreen;
import com.selvorix.EB.screen.BoardScreen;
import com.selvorix.EB.screen.ChapterSelectScreen;
import com.selvorix.EB.screen.GameScreen;
import com.selvorix.EB.screen.GameScreen2;
import com.selvorix.EB.screen.IntroScreen;
import com.selvorix.EB.screen.LevelEditorScreen;
import com.selvorix.EB.screen.LevelSelectScreen;
import com.selvorix.EB.screen.LoadingScreen;

public class EBGame extends Game
{
    private GameAtlases atlases = null;
    private DesignAtlas designResources = null;
    private LoadingAtlas loadingResources = null;
    private GameOverAtlas gameOverResources = null;
    private EB_Sound sound;

    private LevelSelectScreen levelScreen = null;
    private ChapterSelectScreen chapterScreen = null;
    private LevelEditorScreen designScreen = null;
    private GameScreen2 runScreen = null;
    private BoardScreen storeScreen = null;
    private LoadingScreen loadingScreen = null;
    private IntroScreen gameOverScreen = null;
    private GameScreen catchEggScreen = null;
    private GameData gameData = null;
    private SaveStore storage;

    /**
     * These four keep the last arguments passed to openChapterOrLevel, openLevel and openStore.
     */
    private int chapterIndex;
    private int levelIndex;
    private int storeLevel;
    private int storeMode;
    /**
     * Names the screen that refreshCurrentScreen and addStoreBalance should act on. While the
     * loading screen is shown, it already holds the destination type.
     */
    private EB_Const.ScrType currentScreenType;
    /**
     * Set by whoever constructs the game; create only checks whether it equals 1.
     */
    private int startMode;

    public EBGame(SaveStore storage, int startMode)
    {
        super();
        this.storage = storage;
        this.startMode = startMode;
        currentScreenType = EB_Const.ScrType.scrNone;
    }

    @Override
    public void create ()
    {
        initResources();
        // Start mode 1 goes straight to the store in mode 5, with level 0.
        if (startMode == 1)
            openStore(5, 0);
        else
            openChapterScreen();
    }

    private void initResources()
    {
        // GameData is built first because every screen except the editor and game-over screens
        // receives it.
        gameData = new GameData(storage);
        int iHeight = Gdx.graphics.getHeight();
        int iWidth = Gdx.graphics.getWidth();
        boolean isSP;
        // Both branches set the same 800x480 size and differ only in isSP: it is false for a
        // 480-high display 800 to 899 wide, and true for anything else, such as 1280x720.
        if ((iHeight == 480) && ((iWidth >= 800) && (iWidth < 900)))
        {
            EB_Const.screenWidth = 800;
            EB_Const.screenHeight = 480;
            isSP = false;
        }
        else
        {
            EB_Const.screenWidth = 800;
            EB_Const.screenHeight = 480;
            isSP = true;
        }
        atlases = new GameAtlases(1.0f, isSP);
        gameOverResources = new GameOverAtlas(1.0f);
        designResources = new DesignAtlas(1.0f);
        loadingResources = new LoadingAtlas(1.0f);
        // The sound object starts with empty clip slots; this constructor call reads no settings
        // and loads no files.
        sound = new EB_Sound(storage);
    }

    /**
     * Lifecycle pause and resume are ignored, so no audio or screen state is changed here.
     */
    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    public void openDesignScreen()
    {
        // The editor is shown directly with no readiness check and no loading screen.
        designScreen = new LevelEditorScreen(this, designResources, atlases);
        currentScreenType = EB_Const.ScrType.scrDesignGame;
        setActiveScreen(designScreen);
    }

    public void openGameOverScreen()
    {
        gameOverScreen = new IntroScreen(this, gameOverResources, sound);
        // restart runs on the new instance before it becomes active, and the loading screen is
        // skipped.
        gameOverScreen.restart();
        currentScreenType = EB_Const.ScrType.scrGameOver;
        setActiveScreen(gameOverScreen);
    }

    public void openCatchEggScreen(int level)
    {
        catchEggScreen = new GameScreen(this, atlases, sound, storage, level, gameData);
        showScreen(catchEggScreen, EB_Const.ScrType.scrCatchEgg);
    }

    /**
     * Level n opens only when level n-1 is completed; a level marked locked calls
     * storage.requestUnlock instead and stays on the current screen.
     */
    public void openLevel(int level, int targetCount)
    {
        levelIndex = level;
        LevelEntry lvlData = gameData.getLevel(levelIndex);
        // runMode changes before any check, so it becomes 2 even when no screen opens.
        EB_Const.runMode = 2;
        if (lvlData != null)
        {
            if (gameData.isLevelUnlocked(levelIndex))
            {
                if (lvlData.locked)
                {
                    if (storage != null)
                        storage.requestUnlock();
                }
                else
                {
                    runScreen = new GameScreen2(this, atlases, sound, storage, level, gameData);
                    showScreen(runScreen, EB_Const.ScrType.scrRunGame);
                }
            }
        }
        else
        {
            // getLevel returns null outside 1..72; of those numbers only 0 still opens a play
            // screen, and a number such as 73 does nothing.
            if (level == 0)
            {
                runScreen = new GameScreen2(this, atlases, sound, storage, level, gameData);
                showScreen(runScreen, EB_Const.ScrType.scrRunGame);
            }
        }
    }

    public void showScreen(BaseScreen screen, EB_Const.ScrType targetType)
    {
        // When this returns false, the target waits behind the loading screen. The loading screen
        // is created on first use with a last argument of 0 and then reused.
        if (!screen.updateAndCheck())
        {
            if (loadingScreen == null)
                loadingScreen = new LoadingScreen(this, loadingResources, 0);
            // restart is called on each reuse, before the new target is handed over.
            loadingScreen.restart();
            loadingScreen.setNextScreen(screen);
            currentScreenType = targetType;
            setActiveScreen(loadingScreen);
        }
        else
        {
            currentScreenType = targetType;
            setActiveScreen(screen);
        }
    }

    /**
     * Indexes 0 to 3 open that chapter's level list, and any other value, such as -1 or 4, falls
     * back to the chapter screen. The index is stored in either case.
     */
    public void openChapterOrLevel(int chapterIndex)
    {
        this.chapterIndex = chapterIndex;
        if ((chapterIndex >= 0) && (chapterIndex < 4))
        {
            levelScreen = new LevelSelectScreen(this, atlases, sound, storage, chapterIndex, gameData);
            showScreen(levelScreen, EB_Const.ScrType.scrLevel);
        }
        else
        {
            chapterScreen = new ChapterSelectScreen(this, atlases, sound, storage, gameData);
            showScreen(chapterScreen, EB_Const.ScrType.scrChapter);
        }
    }

    public void openChapterScreen()
    {
        chapterScreen = new ChapterSelectScreen(this, atlases, sound, storage, gameData);
        showScreen(chapterScreen, EB_Const.ScrType.scrChapter);
    }

    public void openStore(int mode, int level)
    {
        storeMode = mode;
        storeLevel = level;
        storeScreen = new BoardScreen(this, atlases, sound, storage, gameData, mode, level);
        showScreen(storeScreen, EB_Const.ScrType.scrStore);
    }

    /**
     * Every screen switch in this class goes through here, so input always goes to the screen
     * being rendered.
     */
    public void setActiveScreen(BaseScreen baseScreen)
    {
        setScreen(baseScreen);
        Gdx.input.setInputProcessor(baseScreen);
    }

    public void loadProgress(boolean activate)
    {
        // Progress is read before the 72 level entries.
        gameData.loadProgress();
        gameData.loadAllLevels();
    }

    /**
     * Credits only the store screen. Amounts that arrive while another screen type is current are
     * dropped, not queued.
     */
    public void addStoreBalance(int amount)
    {
        if (currentScreenType == EB_Const.ScrType.scrStore)
        {
            if (storeScreen != null)
                storeScreen.addBalance(amount);
        }
    }

    /**
     * Only chapter, level, store and play screens are refreshed. Editor, game-over and catch-egg
     * types fall through with no effect.
     */
    public void refreshCurrentScreen()
    {
        if (currentScreenType == EB_Const.ScrType.scrChapter)
        {
            if (chapterScreen != null)
                chapterScreen.update();
        }
        else
        if (currentScreenType == EB_Const.ScrType.scrLevel)
        {
            if (levelScreen != null)
                levelScreen.update();
        }
        else
        if (currentScreenType == EB_Const.ScrType.scrStore)
        {
            if (storeScreen != null)
                storeScreen.update();
        }
        else
        if (currentScreenType == EB_Const.ScrType.scrRunGame)
        {
            if (runScreen != null)
                runScreen.update();
        }
    }

    /**
     * Returns to the last play screen without rebuilding it, so that instance keeps its state. If
     * openLevel has never built one, the chapter screen opens instead.
     */
    public void resumeGame()
    {
        if (runScreen != null)
        {
            currentScreenType = EB_Const.ScrType.scrRunGame;
            setActiveScreen(runScreen);
        }
        else
        {
            openChapterScreen();
        }
    }
}
