/*
 * Shows the four chapter previews on a horizontally scrolling strip over a fixed base map, with a
 * play button, back and store buttons, and a bottom-right bar that totals score and stars across
 * all chapters. The load hooks fetch level data, music and the map and chapter atlases; refresh
 * sets the page count and reads settings; onEnter looks up the regions; and onDraw recomputes the
 * chapter totals and every rectangle in world units. Pages 0 to 3 are the chapters, 4 is play, 5
 * is back and 6 is store, and both the lamp highlight and onConfirm use this numbering. While no
 * speed grade is saved, render times frames, and most navigation paths first store a grade taken
 * from the measured frame rate.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.effect.ScrollableScreen;
import com.selvorix.EB.frame.ChapterStats;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.SaveStore;
import com.selvorix.EB.frame.SettingsData;

/**
 * 章节选择界面。
 *
 * <p>显示当前总分和总星数，支持左右滑动切换章节，并从存档恢复最近可选关卡。</p>
 */
public class ChapterSelectScreen extends ScrollableScreen {
    /** 章节数量 */
    private int chapterCount;
    /** 各章节预览区域（按滚动顺序存储） */
    private Rectangle[] chapterBounds;
    /** 各章节的分数与星星统计 */
    private ChapterStats[] chapterStats;
    /** 返回按钮 */
    private Rectangle backButtonBounds;
    /** 游戏按钮 */
    private Rectangle playBounds;
    /** 商店按钮 */
    private Rectangle storeButtonBounds;
    /** 各章节得分区域 */
    private Rectangle[] scoreBounds;
    /** 各章节星星区域 */
    private Rectangle[] starBounds;
    /** 隐藏入口：设计界面 */
    private Rectangle designEntryBounds;
    /** 隐藏入口：第 0 关 */
    private Rectangle levelZeroEntryBounds;

    /** 设计按钮图片 */
    private TextureRegion designButtonRegion;
    /** 调试按钮图片 */
    private TextureRegion debugButtonRegion;
    /** 返回按钮图片 */
    private TextureRegion backButtonRegion;
    /** 商店按钮图片 */
    private TextureRegion storeButtonRegion;
    /** 得分分隔图片 */
    private TextureRegion scoreSplitRegion;
    /** 绚彩灯泡 */
    private TextureRegion[] lampRegions;
    /** 绚彩灯泡宽度 */
    private float lampScale;
    /** 分隔大小 */
    private Vector2 scoreSplitSize;
    /** EB标志 */
    private TextureRegion logoRegion;
    /** 子弹左图片 */
    private TextureRegion bulletLeftRegion;
    /** 子弹中图片 */
    private TextureRegion bulletCenterRegion;
    /** 子弹右图片 */
    private TextureRegion bulletRightRegion;
    /** 得分图片 */
    private TextureRegion scoreLabelRegion;
    /** 星星图片 */
    private TextureRegion starRegion;
    /** 子弹开始位置 */
    private float bulletStartX;
    /**
     * Left edge of the score label and digits, 0.6 to the right of where the bullet bar starts.
     */
    private float scoreX;
    /**
     * Sum of every chapter's scoreTotal, rebuilt from zero on each onDraw and drawn in the
     * bottom-right bar.
     */
    int totalScore;
    /**
     * Sum of every chapter's bonusTotal, drawn as the star count against the fixed cap.
     */
    int totalStars;
    /**
     * One preview region per chapter, sized from chapterCount, so refresh must set the count
     * before onEnter fills the array.
     */
    private TextureRegion[] chapterRegions;

    /**
     * Texture pixels per world unit, taken from worldSize.z; dividing a region's pixel size by it
     * gives its size in the world.
     */
    float unitScale;
    /** 数字字形绘制器 */
    private DigitDrawer numberFont;
    /**
     * Background map region and its bounds, centred horizontally and sitting on y = 0.
     */
    private TextureRegion baseMapRegion;
    private Rectangle mapBounds;

    /** 进入游戏按钮相对地图的区域 */
    private final Rectangle playButtonArea = new Rectangle(5.0F, 2.6F, 9.5F, 5.1F);
    /** 子弹起始位置占屏幕宽度的比例 */
    private final float CHAPTER_BULLET_X_RATIO = 0.5555556F;

    // 帧计数：每帧+1，到3000后停止
    private int frameTicks;
    /**
     * Seconds summed over counted frames after the first five; together with frameTicks it gives
     * the frame rate.
     */
    private float elapsedTime;

    /**
     * True while no speed grade is saved; it gates both the frame timing in render and the save in
     * saveSpeedGrade.
     */
    private boolean isNewGame;

    /**
     * Collaborators come from the constructor; settings, by contrast, is replaced on every
     * refresh.
     */
    private EBGame navigator;
    private SaveStore saveStore;
    private GameAtlases assets;
    private EB_Sound sound;
    private SettingsData settings;
    private GameData gameData;
    /** 数据、音乐和图集均已加载时返回 true。 */
    @Override
    protected boolean isDone() {
        // Every check runs, and any part that is not loaded leaves the screen not done.
        boolean ready = gameData.isLoaded();
        if (!sound.isMusicLoaded(0)) {
            ready = false;
        }
        if (!assets.isMapAndChapterReady()) {
            ready = false;
        }
        return ready;
    }

    /** 加载本界面缺少的数据、音乐和图集。 */
    @Override
    protected void onLeave() {
        // 1. 关卡数据。
        if (!gameData.isLoaded()) {
            // Progress loads right after the level list, and only when the data is not yet loaded.
            gameData.loadAllLevels();
            gameData.loadProgress();
        }
        // 2. 音乐。
        if (!sound.isMusicLoaded(0)) {
            // Sound settings load before the track, and track 0 starts playing as soon as it
            // loads, so music starts here only on the first load.
            sound.loadSettings();
            sound.loadMusic(0);
            sound.playMusic(0);
        }
        // 3. 地图与章节图集。
        assets.loadMapAndChapter();
    }

    @Override
    protected void refresh() {
        // Fixed at four chapters, so setPages receives 7 pages (four chapters plus play, back and
        // store) and 4, which is the play page's index.
        chapterCount = 4;
        setPages(chapterCount + 3, chapterCount);
        super.refresh();

        // A fresh object on every refresh; without a save store it keeps its defaults.
        settings = new SettingsData();
        if (saveStore != null) {
            saveStore.loadSettings(settings);
        }

        // baseMap (the speed grade) 0 means no grade has been saved yet, because saveSpeedGrade only writes 1 to 3.
        // Frame timing runs only in that case.
        if (settings.baseMap == 0) {
            isNewGame = true;
        } else {
            isNewGame = false;
        }

        // Timing restarts on each refresh, so a grade counts only the frames since the screen was
        // last refreshed.
        frameTicks = 0;
        elapsedTime = 0;
    }

    public ChapterSelectScreen(EBGame navigator, GameAtlases assets, EB_Sound sound,
            SaveStore saveStore, GameData gameData) {
        this.navigator = navigator;
        this.saveStore = saveStore;
        this.assets = assets;
        this.sound = sound;
        this.gameData = gameData;
    }

    @Override
    protected void onEnter() {
        baseMapRegion = assets.getMapRegion("BaseMap");
        // The array is sized by chapterCount from refresh, and each region is looked up by its
        // chapter index appended to the name.
        chapterRegions = new TextureRegion[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            chapterRegions[i] = assets.getChapterRegion("Charpter" + i);
        }
        backButtonRegion = assets.getChapterRegion("ButtonBack");
        storeButtonRegion = assets.getChapterRegion("ButtonStore");
        designButtonRegion = assets.getChapterRegion("ButtonDesign");
        debugButtonRegion = assets.getChapterRegion("ButtonDebug");
        // Four lamp frames that drawBordered and drawCorners share for the selection highlight.
        lampRegions = new TextureRegion[4];
        lampRegions[0] = assets.getChapterRegion("sLamp1");
        lampRegions[1] = assets.getChapterRegion("sLamp2");
        lampRegions[2] = assets.getChapterRegion("sLamp3");
        lampRegions[3] = assets.getChapterRegion("sLamp4");
        bulletLeftRegion = assets.getChapterRegion("BulletBBLeft");
        bulletCenterRegion = assets.getChapterRegion("BulletBBCenter");
        bulletRightRegion = assets.getChapterRegion("BulletBBRight");
        scoreLabelRegion = assets.getChapterRegion("strScore");
        starRegion = assets.getChapterRegion("sBStar");
        scoreSplitRegion = assets.getChapterRegion("ScoreSplit");
        logoRegion = assets.getChapterRegion("EgameLogo");
        // 设置数字字形绘制器
        numberFont = new DigitDrawer(worldSize.z);
        // Glyphs for the digits 0 to 9, at the same pixel-to-world scale as every other region.
        for (int i = 0; i < 10; i++) {
            numberFont.setDigit(i, assets.getChapterRegion("Num" + i));
        }
    }

    @Override
    protected void onDraw() {
        // 1. 统计分数和总星级
        totalStars = 0;
        totalScore = 0;
        // 从GameData获取分数和星级
        chapterStats = new ChapterStats[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            chapterStats[i] = new ChapterStats();
            gameData.fillChapterStats(i, chapterStats[i]);
            totalScore += chapterStats[i].scoreTotal;
            totalStars += chapterStats[i].bonusTotal;
        }
        chapterBounds = new Rectangle[chapterCount];
        // 初始化分数和星级区域数组
        scoreBounds = new Rectangle[chapterCount];
        starBounds = new Rectangle[chapterCount];

        // 除以 unitScale 将纹理像素尺寸转换为世界单位。
        unitScale = worldSize.z;
        Vector2 classicMapSize = new Vector2(baseMapRegion.getRegionWidth() / unitScale,
                baseMapRegion.getRegionHeight() / unitScale);
        // Centred: for a 30-unit world and a 20-unit map, x = (30 − 20) / 2 = 5.
        mapBounds = new Rectangle((worldSize.x - classicMapSize.x) / 2f,
                0, classicMapSize.x, classicMapSize.y);
        // 2. 子弹起始位置（固定，不从 mapBounds 推导）
        bulletStartX = worldSize.x * CHAPTER_BULLET_X_RATIO;
        scoreX = bulletStartX + 0.6f;
        // 返回按钮位于左下角
        backButtonBounds = new Rectangle(
                0.5f,
                0.2f,
                backButtonRegion.getRegionWidth() / unitScale,
                backButtonRegion.getRegionHeight() / unitScale);
        // 进入游戏按钮相对地图位置计算。
        playBounds = new Rectangle(
                mapBounds.x + playButtonArea.x,
                playButtonArea.y,
                playButtonArea.width,
                playButtonArea.height);
        // Mirrors the back button: the right edge sits 0.5 in from the world's right edge, with
        // the same 0.2 bottom margin.
        storeButtonBounds = new Rectangle(
                worldSize.x - storeButtonRegion.getRegionWidth() / unitScale - 0.5f,
                0.2f,
                storeButtonRegion.getRegionWidth() / unitScale,
                storeButtonRegion.getRegionHeight() / unitScale);
        scoreSplitSize = new Vector2(scoreSplitRegion.getRegionWidth() / unitScale,
                scoreSplitRegion.getRegionHeight() / unitScale);
        // Lamp size follows the first lamp frame's width, and all four frames are drawn at this
        // scale.
        lampScale = lampRegions[0].getRegionWidth() / unitScale;
        // 3. 计算滚动区域范围
        Vector2 chapterSize = new Vector2(chapterRegions[0].getRegionWidth() / unitScale,
                chapterRegions[0].getRegionHeight() / unitScale);
        // Strip width for w-wide previews is four previews plus five quarter-width gaps, 4w + 5w/4
        // = 5.25w; the preview stride below is 5w/4, so chapter 0 starts at 0.25w and chapter 3 at
        // 4w, ending at 5w and leaving the last w/4 gap.
        configureScroll(true, chapterSize.x * chapterCount + chapterSize.x / 4f * (chapterCount + 1));
        // Vertically centred, then raised by the back button's height.
        float startY = (worldSize.y - chapterSize.y) / 2f + backButtonBounds.height;
        // 4. 计算每个章节预览区域
        for (int i = 0; i < chapterCount; i++) {
            // 章节间距为 chapterSize.x/4
            chapterBounds[i] = new Rectangle(
                    chapterSize.x / 4f + chapterSize.x / 4f * 5 * i,
                    startY,
                    chapterSize.x, chapterSize.y);
            // 设置分数区域
            scoreBounds[i] = new Rectangle(
                    chapterBounds[i].x + 2.25f,
                    chapterBounds[i].y + 2.2f,
                    4.5f,
                    1.25f);
            // 设置星级区域
            starBounds[i] = new Rectangle(
                    chapterBounds[i].x + 8.1f,
                    chapterBounds[i].y + 2.2f,
                    4.5f,
                    1.25f);
        }
        // Rebuilt on each onDraw at (−5, −5) with zero width and height; touchDown tests them
        // before any visible button.
        designEntryBounds = new Rectangle(-5, -5, 0, 0);
        levelZeroEntryBounds = new Rectangle(-5, -5, 0, 0);
    }

    @Override
    public void render(float delta) {
        // Base rendering runs before the frame is counted.
        super.render(delta);
        // Timing runs only for an ungraded device and stops after 3000 frames. Frames 1 to 5 add
        // no time, so saveSpeedGrade divides by frameTicks - 5.
        if (isNewGame && frameTicks < 3000) {
            frameTicks++;
            if (frameTicks > 5) {
                elapsedTime += delta;
            }
        }
    }

    /** 根据测得的帧率记录设备速度等级并保存设置。 */
    private void saveSpeedGrade() {
        // Needs a timed interval above 0.0001 s, so nothing is saved during the first five frames
        // and the division never sees zero.
        if (isNewGame && elapsedTime > 0.0001) {
            // Frames per second over the timed frames: 65 ticks in 1.2 s gives 60 / 1.2 = 50,
            // which is above 40, so grade 1; exactly 40 gives 2 and 25 gives 3.
            float result = (frameTicks - 5) / elapsedTime;
            if (result > 40.0f) {
                settings.baseMap = 1;
            } else if (result >= 30.0f) {
                settings.baseMap = 2;
            } else {
                settings.baseMap = 3;
            }
            // Without a save store the grade stays only in this settings object, which the next
            // refresh replaces.
            if (saveStore != null) {
                saveStore.saveSettings(settings);
            }
        }
    }

    @Override
    protected void drawOverlay(SpriteBatch batch) {
        // Back lights on page 5 and store on page 6, and both buttons pass the same four −1 values
        // and 0.35.
        drawBordered(batch, (currentPage == chapterCount + 1),
            backButtonRegion, lampRegions, backButtonBounds.x, backButtonBounds.y,
            backButtonBounds.width, backButtonBounds.height, -1, -1, -1, -1,
            0.35f, lampScale);
        drawBordered(batch, (currentPage == chapterCount + 2),
            storeButtonRegion, lampRegions, storeButtonBounds.x, storeButtonBounds.y,
            storeButtonBounds.width, storeButtonBounds.height, -1, -1, -1, -1,
            0.35f, lampScale);
        // 绘制分数和星星 (右下角)
        float cursor = bulletStartX;
        // Bar of a left cap, a centre piece stretched four times and a right cap, each drawn at
        // the cursor after it advances past the previous piece.
        batch.draw(bulletLeftRegion, cursor, 0.25f,
                bulletLeftRegion.getRegionWidth() / unitScale,
                bulletLeftRegion.getRegionHeight() / unitScale);
        cursor += bulletLeftRegion.getRegionWidth() / unitScale;
        batch.draw(bulletCenterRegion, cursor, 0.25f,
                4f * (bulletCenterRegion.getRegionWidth() / unitScale),
                bulletCenterRegion.getRegionHeight() / unitScale);
        cursor += bulletCenterRegion.getRegionWidth() / unitScale * 4f;
        batch.draw(bulletRightRegion, cursor, 0.25f,
                bulletRightRegion.getRegionWidth() / unitScale,
                bulletRightRegion.getRegionHeight() / unitScale);
        // Score label at y 2.4; the digits below use half the centre piece's height as both their
        // y and their box height.
        batch.draw(scoreLabelRegion, scoreX, 2.4f,
                scoreLabelRegion.getRegionWidth() / unitScale,
                scoreLabelRegion.getRegionHeight() / unitScale);
        float scoreBoxHeight = bulletCenterRegion.getRegionHeight() / unitScale / 2f;
        numberFont.drawNumberAligned(batch, 3f + scoreX, scoreBoxHeight,
                7f, scoreBoxHeight,
                totalScore, 7, 0, 1);
        batch.draw(starRegion, 1.21f + scoreX, 0.7f,
                starRegion.getRegionWidth() / unitScale, starRegion.getRegionHeight() / unitScale);
        // The returned value shifts the split and the cap to the right of however many star digits
        // were drawn.
        float starW = numberFont.drawNumberAligned(batch, 3f + scoreX, 0.25f,
                5.25f, scoreBoxHeight,
                totalStars, 3, 0, 1);
        batch.draw(scoreSplitRegion, 0.7f + (scoreX + 3f + starW), 0.7f,
                scoreSplitRegion.getRegionWidth() / unitScale, scoreSplitRegion.getRegionHeight() / unitScale);
        // 星星上限。
        float splitX = scoreX + 3f + starW + 0.9f;
        // The cap starts 0.2 past the split's right edge: the split sits at base + 0.7 and the cap
        // at base + 0.9 + split width, where base = scoreX + 3 + starW.
        numberFont.drawNumberAligned(batch, scoreSplitRegion.getRegionWidth() / unitScale + splitX,
                0.25f, 5.25f, scoreBoxHeight,
                216, 3, 0, 1);
    }

    @Override
    protected void drawScrolling(SpriteBatch batch) {
        // For each chapter: the preview, a score box at (+2.25, +2.2), the star count in a
        // 1.95-wide box from +8.1, the split at +1.9 and the chapter cap at +2.4 of the star box,
        // then corner lamps on the selected page.
        for (int i = 0; i < chapterCount; i++) {
            dimBatch(batch, (currentPage == i));
            batch.draw(chapterRegions[i], chapterBounds[i].x, chapterBounds[i].y,
                    chapterBounds[i].width, chapterBounds[i].height);
            numberFont.drawNumberAligned(batch, scoreBounds[i].x, scoreBounds[i].y,
                    4.5f, 1.25f,
                    chapterStats[i].scoreTotal, 5, 1, 1);
            numberFont.drawNumberAligned(batch, starBounds[i].x, starBounds[i].y,
                    1.95f, 1.25f,
                    chapterStats[i].bonusTotal, 3, 2, 1);
            batch.draw(scoreSplitRegion, 1.9f + starBounds[i].x, starBounds[i].y,
                    scoreSplitSize.x, scoreSplitSize.y);
            // 章节星星上限。
            numberFont.drawNumberAligned(batch, 2.4f + starBounds[i].x, starBounds[i].y,
                    2.1f, 1.25f,
                    54, 2, 0, 1);
            drawCorners(batch, (currentPage == i),
                lampRegions, chapterBounds[i].x, chapterBounds[i].y,
                chapterBounds[i].width, chapterBounds[i].height, 0f, lampScale);
        }
    }

    @Override
    protected void drawStatic(SpriteBatch batch) {
        // The play button's lamp frame lights on page 4, which equals chapterCount.
        batch.draw(baseMapRegion, mapBounds.x, mapBounds.y, mapBounds.width, mapBounds.height);
        // 进入游戏按钮的选中边框
        drawCorners(batch, (currentPage == chapterCount),
            lampRegions, playBounds.x, playBounds.y,
            playBounds.width, playBounds.height, 0f, lampScale);
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Any touch stops the scroll animation that wrapPage may have started.
        animatingScroll = false;
        // Buttons are tested in mainCamera coordinates, while chapter previews are hit-tested
        // later in touchUp with scrollCamera.
        touchPoint.set(screenX, screenY, 0);
        mainCamera.unproject(touchPoint);
        if (touchPoint.x >= designEntryBounds.x && touchPoint.x <= designEntryBounds.x + designEntryBounds.width &&
                touchPoint.y >= designEntryBounds.y && touchPoint.y <= designEntryBounds.y + designEntryBounds.height) {
            // Each button branch stores the speed grade before it leaves.
            saveSpeedGrade();
            navigator.openDesignScreen();
        } else if (touchPoint.x >= levelZeroEntryBounds.x && touchPoint.x <= levelZeroEntryBounds.x + levelZeroEntryBounds.width &&
                touchPoint.y >= levelZeroEntryBounds.y && touchPoint.y <= levelZeroEntryBounds.y + levelZeroEntryBounds.height) {
            saveSpeedGrade();
            navigator.openLevel(0, -1);
        } else if (touchPoint.x >= backButtonBounds.x && touchPoint.x <= backButtonBounds.x + backButtonBounds.width &&
                touchPoint.y >= backButtonBounds.y && touchPoint.y <= backButtonBounds.y + backButtonBounds.height) {
            // Back exits through the save store; nothing here navigates away.
            saveSpeedGrade();
            if (saveStore != null) {
                saveStore.exitGame();
            }
        } else if (touchPoint.x >= storeButtonBounds.x && touchPoint.x <= storeButtonBounds.x + storeButtonBounds.width &&
                touchPoint.y >= storeButtonBounds.y && touchPoint.y <= storeButtonBounds.y + storeButtonBounds.height) {
            saveSpeedGrade();
            navigator.openStore(1, 0);
        } else if (touchPoint.x >= playBounds.x && touchPoint.x <= playBounds.x + playBounds.width &&
            touchPoint.y >= playBounds.y && touchPoint.y <= playBounds.y + playBounds.height) {
            saveSpeedGrade();
            if (saveStore != null) {
                // Resumes after the saved last level, so lastLevel 4 opens level 5; a result
                // outside 1 to 72 opens nothing. A save store is required, since settings load
                // only through it.
                int resume = settings.lastLevel + 1;
                if (resume >= 1 && resume <= 72) {
                    navigator.openLevel(resume, 0);
                }
            }
        } else {
            // Only touches that miss every button reach the base class.
            super.touchDown(screenX, screenY, pointer, button);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Base handling runs first; tapped, from the base class, then decides whether the release
        // is tested against the previews in scrolled coordinates.
        super.touchUp(screenX, screenY, pointer, button);
        if (tapped) {
            touchPoint.set(screenX, screenY, 0);
            scrollCamera.unproject(touchPoint);
            for (int i = 0; i < chapterCount; i++) {
                if (touchPoint.x >= chapterBounds[i].x && touchPoint.x <= chapterBounds[i].x + chapterBounds[i].width &&
                    touchPoint.y >= chapterBounds[i].y && touchPoint.y <= chapterBounds[i].y + chapterBounds[i].height) {
                    // 选择章节
                    saveSpeedGrade();
                    navigator.openChapterOrLevel(i);
                    return true;
                }
            }
        }
        // Only the first pointer ends a drag.
        if (pointer == 0) {
            endDrag();
        }
        return true;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void update() {
        // Exits through the save store, as the back button does, but stores no speed grade.
        if (saveStore != null) {
            saveStore.exitGame();
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    protected void onConfirm() {
        // Page mapping matches drawOverlay and drawStatic: chapters, then play, back and store.
        // The back page exits without calling saveSpeedGrade.
        if (currentPage >= 0 && currentPage < chapterCount) {
            saveSpeedGrade();
            navigator.openChapterOrLevel(currentPage);
        } else if (currentPage == chapterCount) {
            saveSpeedGrade();
            if (saveStore != null) {
                int resume = settings.lastLevel + 1;
                if (resume >= 1 && resume <= 72) {
                    navigator.openLevel(resume, 0);
                }
            }
        } else if (currentPage == chapterCount + 1) {
            if (saveStore != null) {
                saveStore.exitGame();
            }
        } else if (currentPage == chapterCount + 2) {
            saveSpeedGrade();
            navigator.openStore(1, 0);
        }
    }

    @Override
    protected void wrapPage() {
        // Once the base class has settled the page, a chapter page animates the scroll to that
        // preview's centre: chapter 2 with w = 12 starts at 3 + 30 = 33 and targets 39.
        super.wrapPage();
        if (currentPage >= 0 && currentPage < chapterCount) {
            animatingScroll = true;
            setTargetPosition(chapterBounds[currentPage].x + chapterBounds[currentPage].width / 2f, 0);
        } else {
            // Play, back and store pages need no scrolling, so any running animation stops.
            animatingScroll = false;
        }
    }
}
