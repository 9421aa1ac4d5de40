/*
 * Lists one chapter's levels as cards in a six-by-three grid over a tiled, half-transparent
 * backdrop, with back and store buttons and a short fade-in from black. refresh calls loadChapter,
 * which turns the chapter index into a first level id and a count using EB_Const.chapterStarts.
 * onEnter picks the season card and digit regions for the chapter, and onDraw then lays out the
 * cards, records their ids and counts the unlocked levels to set the pages. Pages 0 to
 * unlockedCount − 1 select levels, the next page is back and the one after it is the store, and
 * both the lamp highlight and onConfirm use this numbering.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.effect.ScrollableScreen;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Const;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.SaveStore;

/**
 * 关卡选择界面。
 *
 * <p>显示当前章节的关卡卡片、锁定状态和星星。</p>
 */
public class LevelSelectScreen extends ScrollableScreen {
   /**
    * Services come from the constructor; chapterIndex stays fixed for each screen instance.
    */
   private GameAtlases assets;
   private EB_Sound sound;
   private SaveStore saveStore;
   private GameData gameData;
   private EBGame navigator;

   private int chapterIndex;
   // 淡入计时（小于 0.3 时绘制黑色遮罩）。
   private float flashTimer;
   
   // 关卡网格行列数。
   private int levelCols = 6;
   /**
    * Cards per row and number of rows; together with the backdrop's 6 by 3 tiles they set the
    * padding in onDraw.
    */
   private int levelRows = 3;
   // 背景格行列数。
   private int backgroundCols = 6;
   private int backgroundRows = 3;
   /**
    * Set by loadChapter, and zero when the chapter index is out of range.
    */
   private int levelCount = 0;
   /**
    * Id of the chapter's first level; card i shows level firstLevelIndex + i.
    */
   private int firstLevelIndex;
   
   /**
    * Both arrays are built together in onDraw and indexed by position within the chapter.
    */
   private Rectangle[] levelBounds;
   private int[] levelIds;
   /**
    * Levels that exist and are unlocked; this count sets the page total and the page numbers of
    * back and store.
    */
   private int unlockedCount;

   private TextureRegion baseMapRegion;
   private Rectangle mapBounds;
   private TextureRegion backRegion;
   private TextureRegion storeRegion;
   private Rectangle backBounds;
   private Rectangle storeBounds;
   private TextureRegion[] lampRegions;
   private float lampScale;
   private TextureRegion cardRegion;
   private TextureRegion lockedCardRegion;
   private TextureRegion starRegion;
   private TextureRegion emptyStarRegion;
   private TextureRegion blackBackRegion;
   private Vector2 starSize;
   /**
    * Position of the backdrop's bottom-left tile, with the size of one tile rather than the whole
    * grid.
    */
   private Rectangle gridBounds;
   // 背景格纹理。
   private TextureRegion fillRegion;
   private TextureRegion cornerLTRegion;
   private TextureRegion cornerRTRegion;
   private TextureRegion cornerLBRegion;
   private TextureRegion cornerRBRegion;
   private DigitDrawer levelNumberFont; // 关卡编号字形
   private DigitDrawer lockedNumberFont; // 锁定状态编号字形

   /** 数据、音乐和当前章节图集均已加载时返回 true，并跳过淡入。 */
   @Override
   protected boolean isDone() {
      // Any check can clear ready, so all three must pass.
      boolean ready = true;
      if (!gameData.isLoaded()) {
         ready = false;
      }
      if (!sound.isMusicLoaded(0)) {
         ready = false;
      }
      if (!assets.isLevelReady(chapterIndex)) {
         ready = false;
      }
      if (ready) {
         // 3.0 is past the 0.3 fade limit in render, so a screen that is already loaded shows no
         // black overlay.
         flashTimer = 3.0f;
      }
      return ready;
   }

   /** 加载本界面缺少的数据、音乐和图集。 */
   @Override
   protected void onLeave() {
      // 1. 关卡数据。
      if (!gameData.isLoaded()) {
         // Progress loads right after the level list, and only when the data is missing.
         gameData.loadAllLevels();
         gameData.loadProgress();
      }
      // 2. 音乐。
      if (!sound.isMusicLoaded(0)) {
         // Music starts playing as soon as track 0 is loaded.
         sound.loadSettings();
         sound.loadMusic(0);
         sound.playMusic(0);
      }
      // 3. 当前章节图集。
      assets.loadLevel(chapterIndex);
   }

   @Override
   protected void refresh() {
      // The level range is set before the base refresh runs.
      loadChapter(chapterIndex);
      super.refresh();
   }

   public LevelSelectScreen(EBGame navigator, GameAtlases assets,
         EB_Sound sound, SaveStore saveStore, int chapterIndex,
         GameData gameData) {
      this.assets = assets;
      this.sound = sound;
      this.saveStore = saveStore;
      this.navigator = navigator;
      this.chapterIndex = chapterIndex;
      this.gameData = gameData;
      // Zero starts the fade-in unless isDone finds everything loaded.
      this.flashTimer = 0f;
   }

   @Override
   public void dispose() {
   }

   @Override
   protected void onEnter() {
      baseMapRegion = assets.getBackgroundRegion("BaseMap");
      String prefix;
      // Chapters 1 to 3 get their own card and digit prefix; 0 and any other index use the spring
      // set.
      if (chapterIndex == 1) {
         cardRegion = assets.getLevelRegion("SummerLevelCard");
         prefix = "SumNum";
      } else if (chapterIndex == 2) {
         cardRegion = assets.getLevelRegion("AutumnLevelCard");
         prefix = "AutNum";
      } else if (chapterIndex == 3) {
         cardRegion = assets.getLevelRegion("WinterLevelCard");
         prefix = "WinNum";
      } else {
         cardRegion = assets.getLevelRegion("SpringLevelCard");
         prefix = "SprNum";
      }
      lockedCardRegion = assets.getLevelRegion("GrayLevelCard");
      starRegion = assets.getLevelRegion("GameGdStar");
      emptyStarRegion = assets.getLevelRegion("GameGyStar");
      // 背景格四角与填充纹理。
      cornerLTRegion = assets.getLevelRegion("BaseBlackLT");
      cornerRTRegion = assets.getLevelRegion("BaseBlackRT");
      cornerLBRegion = assets.getLevelRegion("BaseBlackLB");
      cornerRBRegion = assets.getLevelRegion("BaseBlackRB");
      fillRegion = assets.getLevelRegion("BaseBlackAll");
      backRegion = assets.getLevelRegion("ButtonBack");
      storeRegion = assets.getLevelRegion("ButtonStore");
      // 初始化字形。
      levelNumberFont = new DigitDrawer(worldSize.z);
      lockedNumberFont = new DigitDrawer(worldSize.z);
      // Both fonts take ten digits, one from the chapter's prefix and the other from the gray set.
      for (int index = 0; index < 10; ++index) {
         levelNumberFont.setDigit(index, assets.getLevelRegion(prefix + index));
         lockedNumberFont.setDigit(index, assets.getLevelRegion("GraNum" + index));
      }
      blackBackRegion = assets.getLevelRegion("BlackBack");
      lampRegions = new TextureRegion[4];
      lampRegions[0] = assets.getLevelRegion("sLamp1");
      lampRegions[1] = assets.getLevelRegion("sLamp2");
      lampRegions[2] = assets.getLevelRegion("sLamp3");
      lampRegions[3] = assets.getLevelRegion("sLamp4");
   }

   @Override
   protected void onDraw() {
      // 除以 unitScale 将纹理像素尺寸转换为世界单位。
      float unitScale = worldSize.z;
      Vector2 mapSize = new Vector2(baseMapRegion.getRegionWidth() / unitScale,
            baseMapRegion.getRegionHeight() / unitScale);
      // Map centred horizontally on y = 0; it is also the area the fade overlay covers.
      mapBounds = new Rectangle((worldSize.x - mapSize.x) / 2f, 0, mapSize.x,
            mapSize.y);
      // 换算为实际关卡卡片尺寸。
      Vector2 cardSize = new Vector2(cardRegion.getRegionWidth() / unitScale,
            cardRegion.getRegionHeight() / unitScale);
      starSize = new Vector2(starRegion.getRegionWidth() / unitScale,
            starRegion.getRegionHeight() / unitScale);
      // The left edge centres six tiles: a 36-wide world with 4-unit tiles gives (36 − 24) / 2 =
      // 6.
      float gridLeft = (worldSize.x - fillRegion.getRegionWidth() / unitScale * 6f)
            / 2f;
      // A third of the height left after three tiles and 3 units sits below the grid, plus those 3
      // units: a 24-high world with 4-unit tiles gives (24 − 12 − 3) / 3 + 3 = 6.
      float gridBottom = (worldSize.y
            - fillRegion.getRegionHeight() / unitScale * 3f - 3f)
            / 3f + 3f;
      gridBounds = new Rectangle(gridLeft, gridBottom,
            fillRegion.getRegionWidth() / unitScale,
            fillRegion.getRegionHeight() / unitScale);
      backBounds = new Rectangle(0.5f, 0.2f,
            backRegion.getRegionWidth() / unitScale,
            backRegion.getRegionHeight() / unitScale);
      storeBounds = new Rectangle(
            worldSize.x - storeRegion.getRegionWidth() / unitScale - 0.5f,
            0.2f,
            storeRegion.getRegionWidth() / unitScale,
            storeRegion.getRegionHeight() / unitScale);
      // Spare width is split into seven gaps: 24 units of tiles and six 3-unit cards leave 6, so
      // each gap is about 0.857.
      float paddingX = (fillRegion.getRegionWidth() / unitScale * backgroundCols
            - cardSize.x * levelCols) / (levelCols + 1);
      // Rows work the same way, with the spare height split over four gaps.
      float paddingY = (fillRegion.getRegionHeight() / unitScale * backgroundRows
            - cardSize.y * levelRows) / (levelRows + 1);
      levelBounds = new Rectangle[levelCount];
      levelIds = new int[levelCount];
      // 统计当前章节中已解锁的关卡数量。
      unlockedCount = 0;
      for (int i = 0; i < levelCount; i++) {
         // Column is i % 6 and row is i / 6 counted from the top, so card 7 sits in column 1 of
         // the second row.
         float x = gridBounds.x + (i % levelCols)
               * (cardSize.x + paddingX) + paddingX;
         // Rows hang down from the top of the three tiles, and the first card's top edge sits one
         // vertical gap below the grid top.
         float y = gridBounds.y + gridBounds.height * 3f - paddingY
               - (i / levelCols) * (cardSize.y + paddingY) - cardSize.y;
         levelBounds[i] = new Rectangle(x, y, cardSize.x, cardSize.y);
         levelIds[i] = firstLevelIndex + i;
         // Only levels that GameData has and reports as unlocked are counted.
         if (gameData.getLevel(levelIds[i]) != null
               && gameData.isLevelUnlocked(levelIds[i])) {
            unlockedCount++;
         }
      }

      // 根据已解锁关卡页面翻页。
      if (unlockedCount > 0) {
         // Pages are the unlocked levels plus back and store; the second value is the last
         // unlocked index, or 0 when none are unlocked.
         setPages(unlockedCount + 2, unlockedCount - 1);
      } else {
         setPages(unlockedCount + 2, 0);
      }
      lampScale = lampRegions[0].getRegionWidth() / unitScale;
      // 配置滚动
      configureScroll(false, 0);
   }

   private void loadChapter(int chapterIndex) {
      // Needs a following entry in chapterStarts, so the last entry only closes the range before
      // it: with starts 18 and 36, chapter 1 gets levels 18 to 35.
      if (chapterIndex >= 0
            && chapterIndex < EB_Const.chapterStarts.length - 1) {
         levelCount = EB_Const.chapterStarts[chapterIndex + 1]
               - EB_Const.chapterStarts[chapterIndex];
         // A decreasing start table yields zero levels instead of a negative array size.
         if (levelCount < 0) {
            levelCount = 0;
         }
         firstLevelIndex = EB_Const.chapterStarts[chapterIndex];
      } else {
         // firstLevelIndex keeps its previous value; with no levels, no loop or page reads it.
         levelCount = 0;
      }
   }

   @Override
   public void render(float delta) {
      // The overlay is drawn after the base render, so it covers the whole frame.
      super.render(delta);
      // 淡入：黑色遮罩的 alpha 由 1 渐变到 0。
      if (flashTimer < 0.3f) {
         flashTimer += delta;
         // Alpha falls with time: t = 0.1 gives 0.667, t = 0.2 gives 0.333 and t = 0.3 gives 0,
         // after which this block stops running.
         float alpha = (0.3f - flashTimer)
               / 0.3f;
         if (alpha >= 0f) {
            batch.begin();
            batch.setColor(1, 1, 1, alpha);
            batch.draw(blackBackRegion, mapBounds.x, mapBounds.y,
                  mapBounds.width, mapBounds.height);
            // Colour goes back to opaque white so later draws on the shared batch are not faded.
            batch.setColor(1, 1, 1, 1);
            batch.end();
         }
      }
   }

   @Override
   protected void drawOverlay(SpriteBatch batch) {
      // Back lights on page unlockedCount and store on the page after it, matching onConfirm.
      drawBordered(batch, currentPage == unlockedCount, backRegion, lampRegions,
            backBounds.x, backBounds.y, backBounds.width, backBounds.height,
            -1, -1, -1, -1, 0.35f,
            lampScale);
      drawBordered(batch, currentPage == unlockedCount + 1, storeRegion, lampRegions,
            storeBounds.x, storeBounds.y, storeBounds.width, storeBounds.height,
            -1, -1, -1, -1, 0.35f,
            lampScale);
   }

   @Override
   protected void drawScrolling(SpriteBatch batch) {
      // 绘制由 fillRegion/四角/中间格构成的背景衬底。
      batch.setColor(1, 1, 1, 0.5f);
      for (int col = 0; col < backgroundCols; col++) {
         for (int row = 0; row < backgroundRows; row++) {
            if (col == 0 && row == 0) {
               batch.draw(cornerLBRegion,
                     gridBounds.x + (col) * gridBounds.width,
                     gridBounds.y + (row) * gridBounds.height,
                     gridBounds.width, gridBounds.height);
            } else if (col == 0 && row == backgroundRows - 1) {
               batch.draw(cornerLTRegion,
                     gridBounds.x + (col) * gridBounds.width,
                     gridBounds.y + (row) * gridBounds.height,
                     gridBounds.width, gridBounds.height);
            } else if (col == backgroundCols - 1 && row == 0) {
               batch.draw(cornerRBRegion,
                     gridBounds.x + (col) * gridBounds.width,
                     gridBounds.y + (row) * gridBounds.height,
                     gridBounds.width, gridBounds.height);
            } else if (col == backgroundCols - 1
                  && row == backgroundRows - 1) {
               batch.draw(cornerRTRegion,
                     gridBounds.x + (col) * gridBounds.width,
                     gridBounds.y + (row) * gridBounds.height,
                     gridBounds.width, gridBounds.height);
            } else {
               // Edge and inner tiles both use the fill region; only the four corners differ.
               batch.draw(fillRegion,
                     gridBounds.x + (col) * gridBounds.width,
                     gridBounds.y + (row) * gridBounds.height,
                     gridBounds.width, gridBounds.height);
            }
         }
      }
      // 绘制单个关卡卡片。
      batch.setColor(1, 1, 1, 1);
      // Cards are drawn at full alpha, and levels missing from GameData draw nothing.
      for (int index = 0; index < levelCount; index++) {
         LevelEntry levelData = gameData.getLevel(levelIds[index]);
         if (levelData != null) {
            EB_Const.runMode = 1;
            // 检查当前关卡是否已解锁。
            boolean unlocked = gameData.isLevelUnlocked(levelIds[index]);

            if (unlocked) {
               // 绘制已解锁的关卡卡片
               dimBatch(batch, (currentPage == index));
               // The card comes first, then its number; the number is index + 1, the position
               // within the chapter, not the level id.
               batch.draw(cardRegion,
                     levelBounds[index].x, levelBounds[index].y,
                     levelBounds[index].width, levelBounds[index].height);

               // 绘制关卡编号，使用数字图片。
               levelNumberFont.drawNumberAligned(batch, levelBounds[index].x + 0.4f, levelBounds[index].y
                     + 2.1f, 3.6f,
                  2.0f, index + 1, 2, 1, 1);

               // 根据获得的星星数量绘制三颗星。
               for (int starIdx = 0; starIdx < 3; starIdx++) {
                  // Filled stars up to levelData.stars and gray ones for the rest; x starts a
                  // fifth of the way into the card and steps by 2/9 of its width, so a 4.5-wide
                  // card puts stars at 0.9, 1.9 and 2.9.
                  if (starIdx < levelData.stars) {
                     // 已获得的星星（GameGdStar）
                     batch.draw(starRegion,
                           levelBounds[index].x + levelBounds[index].width / 5f + starIdx *
                          levelBounds[index].width * 2f / 9f,
                           levelBounds[index].y,
                           starSize.x, starSize.y);
                  } else {
                     // 未获得的星星（GameGyStar）
                     batch.draw(emptyStarRegion,
                                levelBounds[index].x + levelBounds[index].width / 5f + starIdx *
                          levelBounds[index].width * 2f / 9f,
                           levelBounds[index].y,
                           starSize.x, starSize.y);
                  }
               }
               // The lamp frame appears only on unlocked cards, lit when the page matches the
               // card's index.
               drawCorners(batch, (currentPage == index), lampRegions,
                     levelBounds[index].x, levelBounds[index].y,
                     levelBounds[index].width, levelBounds[index].height,
                     0.3f, lampScale);
            } else {
               // 绘制锁定的关卡卡片。
               batch.draw(lockedCardRegion,
                     levelBounds[index].x, levelBounds[index].y,
                     levelBounds[index].width, levelBounds[index].height);

               // 绘制编号，使用 GraNum 数字图片。
               lockedNumberFont.drawNumberAligned(batch, levelBounds[index].x + 0.4f, levelBounds[index].y
                     + 2.1f, 3.6f,
                  2.0f, index + 1, 2, 1, 1);
            }

            boolean hasScore = levelData.completed;
         }
      }
   }

   @Override
   protected void drawStatic(SpriteBatch batch) {
      // 绘制背景地图。
      batch.draw(baseMapRegion, mapBounds.x, mapBounds.y, mapBounds.width,
            mapBounds.height);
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
      // 回到章节选择界面。
      navigator.openChapterScreen();
   }
   @Override
   public boolean touchDown(int screenX, int screenY, int pointer,
         int button) {
      // Buttons take priority, so a point inside both a button and a card opens the button's
      // screen.
      touchPoint.set(screenX, screenY, 0);
      mainCamera.unproject(touchPoint);
      // 鉴别是否点击返回按钮。
      if (touchPoint.x >= backBounds.x
            && touchPoint.x <= backBounds.x + backBounds.width
            && touchPoint.y >= backBounds.y
            && touchPoint.y <= backBounds.y + backBounds.height) {
         navigator.openChapterScreen();
         return true;
      }
      // 鉴别是否点击商店按钮。
      if (touchPoint.x >= storeBounds.x
            && touchPoint.x <= storeBounds.x + storeBounds.width
            && touchPoint.y >= storeBounds.y
            && touchPoint.y <= storeBounds.y + storeBounds.height) {
         // The store opens with 2 and the chapter index, where the chapter screen passes 1 and 0.
         navigator.openStore(2, chapterIndex);
         return true;
      }

      // 鉴别是否点击关卡卡片。
      for (int i = 0; i < levelCount; i++) {
         // A touch inside a card's bounds opens its level with the chapter index; touches that hit
         // nothing still return true.
         if (touchPoint.x >= levelBounds[i].x
               && touchPoint.x <= levelBounds[i].x + levelBounds[i].width
               && touchPoint.y >= levelBounds[i].y
               && touchPoint.y <= levelBounds[i].y + levelBounds[i].height) {
            navigator.openLevel(levelIds[i], chapterIndex);
            return true;
         }
      }
      return true;
   }

   @Override
   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      // Releases go only to the base class, since levels open on touchDown instead.
      super.touchUp(screenX, screenY, pointer, button);
      return true;
   }

   @Override
   protected void onConfirm() {
      // Page k opens levelIds[k], the k-th card in the chapter.
      if (currentPage >= 0 && currentPage < unlockedCount) {
         navigator.openLevel(levelIds[currentPage], chapterIndex);
      } else if (currentPage == unlockedCount) {
         navigator.openChapterScreen();
      } else if (currentPage == unlockedCount + 1) {
         navigator.openStore(2, chapterIndex);
      }
   }
}
