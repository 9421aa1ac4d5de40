/*
 * Runs a store screen where the player spends an egg balance held in ProgressData on six bullet
 * types, shown as a three-column grid, and where buttons buy more eggs, reload progress, or leave
 * the screen. onEnter fetches atlas regions and numbers the focusable pages, and onDraw turns
 * region pixel sizes into world rectangles; drawStatic, drawScrolling and drawOverlay read both,
 * so onEnter has to run before onDraw and onDraw before any drawing. Touch input hit-tests those
 * rectangles, while key focus moves through pages that onConfirm acts on, and both paths share
 * selectedCell, currentPage and the page index fields. The mode, checked in the constructor,
 * decides which exit buttons exist and where back leads, and each exit path except update saves
 * progress first.
 */
package com.selvorix.EB.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.selvorix.EB.frame.EBGame;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.EB.frame.SaveStore;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.effect.DigitDrawer;
import com.selvorix.effect.RectSnapper;
import com.selvorix.effect.ScrollableScreen;

public class BoardScreen extends ScrollableScreen {
  /**
   * Egg cost of one unit of each bullet type, indexed by cell; it needs at least cellCount (6)
   * entries, because purchase, canPurchase and drawScrolling index it by cell.
   */
  private int[] buyCosts = {2, 2, 8, 8, 20, 50};
  private EBGame game;
  private SaveStore saveStore;
  private GameAtlases assets;

  private Rectangle[] cellRects;
  private Rectangle[] bulletRects;
  private Rectangle[] eggRects;
  private Rectangle[] multipleRects;
  private Rectangle backBounds;
  private Rectangle replayBounds;
  private Rectangle nextBounds;
  private TextureRegion[] lampRegions;
  private float lampWidth;
  private TextureRegion boardLeft;
  private TextureRegion boardRight;
  private TextureRegion boardMidLeft;
  private TextureRegion boardMidRight;
  private TextureRegion lockRegion;
  private TextureRegion multipleRegion;
  private TextureRegion eggRegion;
  private TextureRegion cantBuyRegion;
  private TextureRegion[] bulletRegions;
  private Vector2 bulletSize;
  private Vector2 eggSize;
  private Vector2 multipleSize;
  private Vector2 lockSize;
  private Vector2 cantBuySize;
  private int cellCount;
  private int columns = 3;
  /**
   * Cell whose bullet is highlighted and shown by name, or -1 for none; touchDown, wrapPage and
   * the constructor only ever set it to -1 or to an unlocked cell.
   */
  private int selectedCell = -1;
  /**
   * Counts pages while onEnter numbers them, and ends as the total page count.
   */
  private int nextStateIndex;
  private int backStateIndex;
  private int replayStateIndex;
  private int nextLevelStateIndex;

  private TextureRegion specBoardRegion;
  private TextureRegion waiterRegion;
  private Rectangle boardRect;
  private Rectangle waiterRect;
  private Rectangle wordRect;
  private TextureRegion[] wordRegions;
  private Vector2 wordSize;

  private TextureRegion eggBoardRegion;
  private TextureRegion eggBuyRegion;
  private Rectangle eggBoardRect;
  private Rectangle eggBuyRect;

  private TextureRegion buyButtonRegion;
  private TextureRegion notBuyButtonRegion;
  private TextureRegion cancelButtonRegion;
  private Rectangle buyRect;
  private Rectangle cancelRect;

  private DigitDrawer priceDisplay;
  private DigitDrawer eggDisplay;
  private float unitScale;
  /**
   * Validated mode 1 to 6; modes 3 and 4 add a replay button, mode 3 also a next-level button, and
   * the mode also picks the target of activateMainButton.
   */
  private int mode;
  private int level;
  private int stateLimit;
  private int eggBuyStateIndex;
  private int cancelStateIndex;
  private TextureRegion baseMapRegion;
  private Rectangle baseMapRect;
  private TextureRegion backRegion;
  private TextureRegion replayRegion;
  private TextureRegion nextRegion;

  private EB_Sound sound;
  private GameData gameData;
  private ProgressData progress;
  /**
   * Set by keyDown and cleared by touchDown; while set, drawStatic shows the not-buy button image
   * even when a purchase is possible.
   */
  private boolean keyPressed;

  public BoardScreen(
      EBGame game,
      GameAtlases atlases,
      EB_Sound sound,
      SaveStore saveStore,
      GameData gameData,
      int mode,
      int level) {
    this.game = game;
    this.saveStore = saveStore;
    assets = atlases;
    this.sound = sound;
    this.gameData = gameData;
    // Progress is loaded before the reference is taken, so storeGrade is current when selectedCell
    // is derived from it.
    gameData.loadProgress();
    progress = gameData.getProgress();
    // With storeGrade 0 this gives -1, meaning no cell is selected. storeGrade counts the unlocked
    // bullet types, 0 to 6.
    selectedCell = progress.storeGrade - 1;
    // setMode can replace an unknown mode or out-of-range level, so the other methods read
    // this.mode and this.level, not the arguments.
    setMode(mode, level);
    keyPressed = false;
  }

  /**
   * Reports readiness only when game data, music 0, the coin sound and the store atlas are all
   * loaded; onLeave starts loading whichever of them is missing.
   */
  @Override
  protected boolean isDone() {
    // every check is queried, none is skipped
    boolean ready = this.gameData.isLoaded();
    ready = this.sound.isMusicLoaded(0) && ready;
    ready = this.sound.isCoinLoaded() && ready;
    return this.assets.isStoreReady() && ready;
  }

  /**
   * Each loader runs only when its check in isDone fails, so repeated calls do not reload finished
   * parts; music 0 starts playing as soon as it is loaded.
   */
  @Override
  protected void onLeave() {
    if(!this.gameData.isLoaded()) {
      this.gameData.loadAllLevels();
      this.gameData.loadProgress();
    }

    if(!this.sound.isMusicLoaded(0)) {
      this.sound.loadSettings();
      this.sound.loadMusic(0);
      this.sound.playMusic(0);
    }

    if(!this.sound.isCoinLoaded()) {
      this.sound.loadCoin();
    }

    // The store atlas load runs on every call, unlike the checks above, and onEnter reads its
    // regions by name.
    this.assets.loadStore();
  }

  /**
   * Fetches every region that onDraw and the draw methods use and numbers the pages for key focus;
   * cellCount is fixed at 6 here, and all per-cell arrays are sized from it.
   */
  @Override
  protected void onEnter() {
    cellCount = 6;
    stateLimit = cellCount;
    // Only unlocked cells get focusable pages: with storeGrade 2, stateLimit is 2 and pages 0 and
    // 1 are the cells.
    if (stateLimit > progress.storeGrade) {
      stateLimit = progress.storeGrade;
    }

    // Page layout: pages 0 to stateLimit-1 are the unlocked cells, then the egg buy button, then
    // cancel, then back, plus replay and next level in mode 3 or replay in mode 4. With storeGrade
    // 6 in mode 3, the pages are cells 0-5, buy 6, cancel 7, back 8, replay 9 and next level 10,
    // and nextStateIndex ends as 11, the page count.
    nextStateIndex = stateLimit + 2;
    eggBuyStateIndex = stateLimit;
    cancelStateIndex = stateLimit + 1;
    // Button pages the current mode lacks stay at -2, so neither a page numbered from 0 up nor -1
    // (no page focused) can match them in drawOverlay or onConfirm.
    nextLevelStateIndex = -2;
    replayStateIndex = -2;
    backStateIndex = -1;
    if (mode == 3) {
      backStateIndex = nextStateIndex;
      replayStateIndex = nextStateIndex + 1;
      nextLevelStateIndex = nextStateIndex + 2;
      nextStateIndex = nextStateIndex + 3;
    } else if (mode == 4) {
      backStateIndex = nextStateIndex;
      replayStateIndex = nextStateIndex + 1;
      nextStateIndex = nextStateIndex + 2;
    } else {
      backStateIndex = nextStateIndex;
      nextStateIndex = nextStateIndex + 1;
    }

    // Registers the page count with the base class.
    setPages(nextStateIndex, stateLimit - 1);
    // The constructor chose the highest unlocked cell, so focus starts on it; with nothing
    // unlocked, focus is left as the base class set it.
    if (selectedCell >= 0) {
      currentPage = selectedCell;
    }

    baseMapRegion = assets.getStoreRegion("BaseMap");
    boardLeft = assets.getStoreRegion("BoardLeft");
    boardRight = assets.getStoreRegion("BoardRight");
    boardMidLeft = assets.getStoreRegion("BoardML");
    boardMidRight = assets.getStoreRegion("BoardMR");
    specBoardRegion = assets.getStoreRegion("SpecBoard");
    lockRegion = assets.getStoreRegion("Lock");
    eggRegion = assets.getStoreRegion("DMEgg");
    multipleRegion = assets.getStoreRegion("Multiple");
    backRegion = assets.getStoreRegion("ButtonBack");
    replayRegion = assets.getStoreRegion("ButtonReplay");
    nextRegion = assets.getStoreRegion("ButtonNext");
    buyButtonRegion = assets.getStoreRegion("BtnBuy");
    notBuyButtonRegion = assets.getStoreRegion("BtnNotBuy");
    cancelButtonRegion = assets.getStoreRegion("BtnCancel");
    waiterRegion = assets.getStoreRegion("Waiter");
    eggBoardRegion = assets.getStoreRegion("EggBoard");
    eggBuyRegion = assets.getStoreRegion("btnEggBuy");
    lampRegions = new TextureRegion[4];
    lampRegions[0] = assets.getStoreRegion("sLamp1");
    lampRegions[1] = assets.getStoreRegion("sLamp2");
    lampRegions[2] = assets.getStoreRegion("sLamp3");
    lampRegions[3] = assets.getStoreRegion("sLamp4");
    // Both digit drawers take the world scale so digit images match the other regions' world size.
    priceDisplay = new DigitDrawer(worldSize.z);

    int index;
    for(index = 0; index < 10; ++index) {
      priceDisplay.setDigit(index, assets.getStoreRegion("PriceNum" + index));
    }

    eggDisplay = new DigitDrawer(worldSize.z);

    for (index = 0; index < 10; ++index) {
      eggDisplay.setDigit(index, assets.getStoreRegion("EggNum" + index));
    }

    bulletRegions = new TextureRegion[cellCount];

    for (index = 0; index < cellCount; ++index) {
      bulletRegions[index] = assets.getStoreRegion("Bullet" + index);
    }

    wordRegions = new TextureRegion[cellCount];

    for (index = 0; index < cellCount; ++index) {
      wordRegions[index] = assets.getStoreWordRegion("Word" + index);
    }

    cantBuyRegion = assets.getStoreWordRegion("CantBuy");
  }

  /**
   * Builds every rectangle in world units from region pixel sizes divided by worldSize.z, for
   * example a 96-pixel region at a scale of 32 is 3 units wide. Rectangles are created fresh on
   * each call, so they follow the current world size.
   */
  @Override
  protected void onDraw() {
    cellRects = new Rectangle[cellCount];
    bulletRects = new Rectangle[cellCount];
    eggRects = new Rectangle[cellCount];
    multipleRects = new Rectangle[cellCount];
    // Replay and next stay as zero rectangles at the origin in modes that lack them; touchDown
    // also checks the mode before treating them as hits.
    backBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    replayBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    nextBounds = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
    unitScale = worldSize.z;
    Vector2 baseSize = new Vector2(baseMapRegion.getRegionWidth() / this.unitScale,
        baseMapRegion.getRegionHeight() / this.unitScale);
    this.baseMapRect = new Rectangle((worldSize.x - baseSize.x) / 2.0F, 0.0F, baseSize.x,
        baseSize.y);
    // Centres the spec board and the waiter together across the world width, so leftX is the empty
    // margin on each side.
    float leftX = (worldSize.x
        - specBoardRegion.getRegionWidth() / this.unitScale
        - waiterRegion.getRegionWidth() / this.unitScale) / 2.0F;
    // The board sits at a fixed height of 3.5 units, and the cell rows fill the space above it.
    this.boardRect = new Rectangle(leftX, 3.5F,
        specBoardRegion.getRegionWidth() / this.unitScale,
        specBoardRegion.getRegionHeight() / this.unitScale);
    // Area for the selected bullet's name, offset from the board's corner; drawScrolling centres
    // the word or CantBuy image inside it.
    this.wordRect = new Rectangle(0.7F, 0.85F, 26.0F, 8.0F);
    // Cancel sits 0.5 units in from the board's right edge; it uses the buy button's size, so both
    // buttons match.
    float cancelX = this.boardRect.x + this.boardRect.width - 0.5F
        - this.buyButtonRegion.getRegionWidth() / this.unitScale;
    this.cancelRect = new Rectangle(cancelX, 0.5F,
        this.buyButtonRegion.getRegionWidth() / this.unitScale,
        this.buyButtonRegion.getRegionHeight() / this.unitScale);
    // Buy sits one button width plus a 1-unit gap left of cancel.
    float buyX = cancelX - this.buyButtonRegion.getRegionWidth() / this.unitScale - 1.0F;
    this.buyRect = new Rectangle(buyX, 0.5F,
        this.buyButtonRegion.getRegionWidth() / this.unitScale,
        this.buyButtonRegion.getRegionHeight() / this.unitScale);
    // Mirrors leftX, so the waiter's right edge keeps the same margin as the board's left edge.
    float waiterX = worldSize.x - leftX - this.waiterRegion.getRegionWidth() / this.unitScale;
    this.waiterRect = new Rectangle(waiterX, 0.5F,
        this.waiterRegion.getRegionWidth() / this.unitScale,
        this.waiterRegion.getRegionHeight() / this.unitScale);
    RectSnapper.snapToGrid(this.waiterRect, this.unitScale);
    float eggX = (this.waiterRegion.getRegionWidth() / this.unitScale
        - this.eggBoardRegion.getRegionWidth() / this.unitScale) / 2.0F + waiterX;
    float eggY;
    // If egg board, egg buy button and waiter together fit in the world height, the egg pair is
    // pinned to the top edge; otherwise it starts at the waiter's height, sitting just above it.
    if (this.eggBoardRegion.getRegionHeight() / this.unitScale
        + this.eggBuyRegion.getRegionHeight() / this.unitScale
        + this.waiterRegion.getRegionHeight() / this.unitScale < worldSize.y) {
      eggY = worldSize.y
          - this.eggBoardRegion.getRegionHeight() / this.unitScale
          - this.eggBuyRegion.getRegionHeight() / this.unitScale;
    } else {
      eggY = this.waiterRegion.getRegionHeight() / this.unitScale;
    }

    this.eggBuyRect = new Rectangle(eggX, eggY,
        this.eggBuyRegion.getRegionWidth() / this.unitScale,
        this.eggBuyRegion.getRegionHeight() / this.unitScale);
    // The egg board is stacked directly on top of the egg buy button.
    this.eggBoardRect = new Rectangle(eggX,
        eggY + this.eggBuyRegion.getRegionHeight() / this.unitScale,
        this.eggBoardRegion.getRegionWidth() / this.unitScale,
        this.eggBoardRegion.getRegionHeight() / this.unitScale);
    this.lampWidth = this.lampRegions[0].getRegionWidth() / this.unitScale;
    Vector2 cellSize = new Vector2(this.boardLeft.getRegionWidth() / this.unitScale,
        this.boardLeft.getRegionHeight() / this.unitScale);
    this.bulletSize = new Vector2(
        this.bulletRegions[0].getRegionWidth() / this.unitScale,
        this.bulletRegions[0].getRegionHeight() / this.unitScale);
    this.eggSize = new Vector2(this.eggRegion.getRegionWidth() / this.unitScale,
        this.eggRegion.getRegionHeight() / this.unitScale);
    this.multipleSize = new Vector2(
        this.multipleRegion.getRegionWidth() / this.unitScale,
        this.multipleRegion.getRegionHeight() / this.unitScale);
    this.lockSize = new Vector2(this.lockRegion.getRegionWidth() / this.unitScale,
        this.lockRegion.getRegionHeight() / this.unitScale);
    this.wordSize = new Vector2(
        this.wordRegions[0].getRegionWidth() / this.unitScale,
        this.wordRegions[0].getRegionHeight() / this.unitScale);
    this.cantBuySize = new Vector2(
        this.cantBuyRegion.getRegionWidth() / this.unitScale,
        this.cantBuyRegion.getRegionHeight() / this.unitScale);
    // Three cells across the board width leave two equal gaps: with a board of 30 units and cells
    // of 9, gapX is (30 - 27) / 2 = 1.5.
    float gapX = (this.boardRect.width - cellSize.x * 3.0F) / 2.0F;
    // Height above the board, minus two rows of cells, is split into three equal gaps, one above
    // each row and one below the lower row.
    float gapY = (worldSize.y - this.boardRect.y - this.boardRect.height
        - cellSize.y * 2.0F) / 3.0F;

    int index;
    // Cells fill rows from the top: cell 4 has column 4 % 3 = 1 and row 4 / 3 = 1, so its bottom
    // edge lies at worldSize.y minus two cell heights and two gaps.
    for (index = 0; index < cellCount; ++index) {
      this.cellRects[index] = new Rectangle(
          this.boardRect.x + (cellSize.x + gapX) * (index % this.columns),
          worldSize.y - (cellSize.y + gapY) * (index / this.columns + 1),
          cellSize.x,
          cellSize.y);
      RectSnapper.snapToGrid(this.cellRects[index], this.unitScale);
      // Bullet image is inset 1 unit from the cell's left edge and centred vertically; egg and
      // multiple icons are offset from the cell's horizontal centre.
      this.bulletRects[index] = new Rectangle(this.cellRects[index].x + 1.0F,
          this.cellRects[index].y + (this.cellRects[index].height - this.bulletSize.y) / 2.0F,
          this.bulletSize.x,
          this.bulletSize.y);
      RectSnapper.snapToGrid(this.bulletRects[index], this.unitScale);
      this.eggRects[index] = new Rectangle(
          this.cellRects[index].x + this.cellRects[index].width / 2.0F - 0.6F,
          this.cellRects[index].y + 2.9F,
          this.eggSize.x,
          this.eggSize.y);
      RectSnapper.snapToGrid(this.eggRects[index], this.unitScale);
      this.multipleRects[index] = new Rectangle(
          this.cellRects[index].x + this.cellRects[index].width / 2.0F - 0.6F,
          this.cellRects[index].y + 1.4F,
          this.multipleSize.x,
          this.multipleSize.y);
      RectSnapper.snapToGrid(this.multipleRects[index], this.unitScale);
    }

    float buttonWidth = this.backRegion.getRegionWidth() / this.unitScale;
    float buttonHeight = this.backRegion.getRegionHeight() / this.unitScale;
    // Back has the same place in every mode; replay and next line up to its right with 0.5-unit
    // gaps.
    if (this.mode == 2) {
      this.backBounds.set(0.5F, 0.2F, buttonWidth, buttonHeight);
    } else if (this.mode == 3) {
      this.backBounds.set(0.5F, 0.2F, buttonWidth, buttonHeight);
      this.replayBounds = new Rectangle(1.0F + buttonWidth, 0.2F, buttonWidth, buttonHeight);
      this.nextBounds = new Rectangle(1.5F + 2.0F * buttonWidth, 0.2F, buttonWidth, buttonHeight);
    } else if (this.mode == 4) {
      this.backBounds.set(0.5F, 0.2F, buttonWidth, buttonHeight);
      this.replayBounds = new Rectangle(1.0F + buttonWidth, 0.2F, buttonWidth, buttonHeight);
    } else {
      this.backBounds.set(0.5F, 0.2F, buttonWidth, buttonHeight);
    }

    this.configureScroll(false, 0.0F);
  }

  /**
   * Unknown modes, and modes 2-4 with an out-of-range level, fall back to mode 1 and leave level
   * unchanged. Mode 2 accepts levels 0-3, and modes 3 and 4 accept 0-72.
   */
  private void setMode(int mode, int level) {
    if (mode == 2) {
      if (level >= 0 && level < 4) {
        this.level = level;
        this.mode = 2;
        return;
      }

      this.mode = 1;
      return;
    }

    if (mode == 3 || mode == 4) {
      if (level >= 0 && level <= 72) {
        this.mode = mode;
        this.level = level;
        return;
      }

      this.mode = 1;
      return;
    }

    // Modes 5 and 6 accept any level and leave the level field unchanged.
    if (mode == 5) {
      this.mode = 5;
      return;
    }

    if (mode == 6) {
      this.mode = 6;
      return;
    }

    this.mode = 1;
  }

  /**
   * Clears the screen to light grey before the base class renders.
   */
  @Override
  public void render(float delta) {
    GL20 gl = Gdx.gl;
    gl.glClearColor(0.85F, 0.85F, 0.85F, 1.0F);
    gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    super.render(delta);
  }

  /**
   * Draws the exit buttons for the current mode with lamp borders; a button's border is lit when
   * its page has focus.
   */
  @Override
  protected void drawOverlay(SpriteBatch batch) {
    if (mode == 3) {
      drawBordered(batch, currentPage == backStateIndex, backRegion, lampRegions,
          backBounds.x, backBounds.y, backBounds.width, backBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
      drawBordered(batch, currentPage == replayStateIndex, replayRegion, lampRegions,
          replayBounds.x, replayBounds.y, replayBounds.width, replayBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
      drawBordered(batch, currentPage == nextLevelStateIndex, nextRegion, lampRegions,
          nextBounds.x, nextBounds.y, nextBounds.width, nextBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
    } else if (mode == 4) {
      drawBordered(batch, currentPage == backStateIndex, backRegion, lampRegions,
          backBounds.x, backBounds.y, backBounds.width, backBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
      drawBordered(batch, currentPage == replayStateIndex, replayRegion, lampRegions,
          replayBounds.x, replayBounds.y, replayBounds.width, replayBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
    } else {
      drawBordered(batch, currentPage == backStateIndex, backRegion, lampRegions,
          backBounds.x, backBounds.y, backBounds.width, backBounds.height,
          -1.0F, -1.0F, -1.0F, -1.0F, 0.35F, lampWidth);
    }
  }

  /**
   * Draws the six cells, tinting unselected cells grey and the selected cell white.
   */
  @Override
  protected void drawScrolling(SpriteBatch batch) {
    for (int i = 0; i < cellCount; ++i) {
      if (i != selectedCell) {
        batch.setColor(0.6F, 0.6F, 0.6F, 1.0F);
      } else {
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }

      // Column 0 uses the left board piece and column 2 the right piece; in the middle column,
      // cell 1 uses the mid-left piece and cell 4 the mid-right piece.
      if (i % columns == 0) {
        drawRegion(batch, boardLeft, cellRects[i]);
      } else if (i % columns == 2) {
        drawRegion(batch, boardRight, cellRects[i]);
      } else if (i == 1) {
        drawRegion(batch, boardMidLeft, cellRects[i]);
      } else {
        drawRegion(batch, boardMidRight, cellRects[i]);
      }

      // Only cells below storeGrade show their bullet, cost and owned count. The rest show a lock
      // at full brightness.
      if (i < progress.storeGrade) {
        if (i != selectedCell) {
          batch.setColor(0.6F, 0.6F, 0.6F, 1.0F);
        } else {
          batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        batch.draw(
            bulletRegions[i],
            bulletRects[i].x,
            bulletRects[i].y,
            bulletRects[i].width,
            bulletRects[i].height);
        batch.draw(eggRegion, eggRects[i].x, eggRects[i].y, eggRects[i].width,
            eggRects[i].height);
        batch.draw(multipleRegion, multipleRects[i].x, multipleRects[i].y,
            multipleRects[i].width, multipleRects[i].height);
        // The price comes from buyCosts, and the number drawn next to the multiple icon is the
        // owned count from progress.
        priceDisplay.drawNumber(
            batch,
            1.4F + eggRects[i].x,
            0.1F + eggRects[i].y,
            buyCosts[i],
            3);
        priceDisplay.drawNumber(
            batch,
            1.4F + multipleRects[i].x,
            0.1F + multipleRects[i].y,
            progress.bulletCounts[i],
            2);
        // Colour is reset so later draws are not left tinted.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      } else {
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        float offsetX = (cellRects[i].width - lockSize.x) / 2.0F;
        float offsetY = (cellRects[i].height - lockSize.y) / 2.0F;
        batch.draw(lockRegion, cellRects[i].x + offsetX, offsetY + cellRects[i].y,
            lockSize.x, lockSize.y);
      }

      // Corner lamps light only on the selected cell, and only while key focus is also on that
      // cell.
      drawCorners(
          batch,
          currentPage == selectedCell && i == selectedCell,
          lampRegions,
          cellRects[i].x,
          cellRects[i].y,
          cellRects[i].width - 0.2F,
          cellRects[i].height,
          -0.8F,
          lampWidth);
    }

    batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    // The word area shows the selected bullet's name, or CantBuy when nothing is unlocked; with
    // cells unlocked but focus on a button it stays empty.
    if (selectedCell >= 0 && selectedCell < cellCount) {
      float offsetX = (wordRect.width - wordSize.x) / 2.0F;
      float offsetY = (wordRect.height - wordSize.y) / 2.0F;
      batch.draw(wordRegions[selectedCell], boardRect.x + wordRect.x + offsetX,
          offsetY + (boardRect.y + wordRect.y), wordSize.x, wordSize.y);
    } else if (progress.storeGrade == 0) {
      float offsetX = (wordRect.width - cantBuySize.x) / 2.0F;
      float offsetY = (wordRect.height - cantBuySize.y) / 2.0F;
      batch.draw(cantBuyRegion, boardRect.x + wordRect.x + offsetX,
          offsetY + (boardRect.y + wordRect.y), cantBuySize.x, cantBuySize.y);
    }
  }

  private void drawRegion(SpriteBatch batch, TextureRegion region, Rectangle rectangle) {
    batch.draw(region, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }

  /**
   * Draws the fixed background, buy and cancel buttons, egg panel, spec board, waiter and egg
   * balance; canPurchase picks between the buy and not-buy images, so the image changes with
   * balance, owned count and selection.
   */
  @Override
  protected void drawStatic(SpriteBatch batch) {
    batch.draw(this.baseMapRegion, this.baseMapRect.x, this.baseMapRect.y, this.baseMapRect.width,
        this.baseMapRect.height);
    if (this.canPurchase(this.selectedCell, this.progress) && !this.keyPressed) {
      batch.draw(this.buyButtonRegion, this.buyRect.x, this.buyRect.y, this.buyRect.width,
          this.buyRect.height);
    } else {
      batch.draw(this.notBuyButtonRegion, this.buyRect.x, this.buyRect.y, this.buyRect.width,
          this.buyRect.height);
    }

    batch.draw(this.cancelButtonRegion, this.cancelRect.x, this.cancelRect.y, this.cancelRect.width,
        this.cancelRect.height);
    // Cancel's border is lit when the cancel page has focus.
    drawBordered(batch, this.currentPage == this.cancelStateIndex,
        this.cancelButtonRegion, this.lampRegions,
        this.cancelRect.x, this.cancelRect.y, this.cancelRect.width,
        this.cancelRect.height, this.cancelRect.x, this.cancelRect.y,
        this.cancelRect.width, 2.0F, 0.6F, this.lampWidth);
    batch.draw(this.eggBoardRegion, this.eggBoardRect.x, this.eggBoardRect.y,
        this.eggBoardRect.width, this.eggBoardRect.height);
    drawBordered(batch, this.currentPage == this.eggBuyStateIndex,
        this.eggBuyRegion, this.lampRegions,
        this.eggBuyRect.x, this.eggBuyRect.y, this.eggBuyRect.width,
        this.eggBuyRect.height, this.eggBuyRect.x, this.eggBuyRect.y,
        this.eggBuyRect.width, 4.3F, 0.0F, this.lampWidth);
    batch.draw(this.specBoardRegion, this.boardRect.x, this.boardRect.y, this.boardRect.width,
        this.boardRect.height);
    batch.draw(this.waiterRegion, this.waiterRect.x, this.waiterRect.y, this.waiterRect.width,
        this.waiterRect.height);
    // The egg balance is read from progress on each draw, so purchases and addBalance show up at
    // once.
    this.eggDisplay.drawNumber(batch, 2.0F + this.eggBoardRect.x, 1.0F + this.eggBoardRect.y,
        this.progress.eggCount, 4);
  }

  /**
   * Converts the touch to world coordinates, then tests the buttons in a fixed order and takes
   * only the first hit; if nothing else is hit, it checks the cells. It always returns true.
   */
  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    touchPoint.set(screenX, screenY, 0.0F);
    mainCamera.unproject(touchPoint);
    keyPressed = false;
    // Back is hit-tested in every mode; it saves progress before leaving.
    if (touchPoint.x >= backBounds.x
        && touchPoint.x <= backBounds.x + backBounds.width
        && touchPoint.y >= backBounds.y
        && touchPoint.y <= backBounds.y + backBounds.height) {
      gameData.saveProgress();
      activateMainButton();
    } else if (touchPoint.x >= replayBounds.x
        && touchPoint.x <= replayBounds.x + replayBounds.width
        && touchPoint.y >= replayBounds.y
        && touchPoint.y <= replayBounds.y + replayBounds.height
        && (mode == 3 || mode == 4)) {
      gameData.saveProgress();
      game.openLevel(level, 0);
    } else if (touchPoint.x >= nextBounds.x
        && touchPoint.x <= nextBounds.x + nextBounds.width
        && touchPoint.y >= nextBounds.y
        && touchPoint.y <= nextBounds.y + nextBounds.height
        && mode == 3) {
      gameData.saveProgress();
      game.openLevel(level + 1, 0);
    } else if (touchPoint.x >= buyRect.x
        && touchPoint.x <= buyRect.x + buyRect.width
        && touchPoint.y >= buyRect.y
        && touchPoint.y <= buyRect.y + buyRect.height) {
      // With no selection, selectedCell is -1, which passes this check; purchase then rejects it
      // by its range test.
      if (selectedCell < progress.storeGrade) {
        purchase(selectedCell, progress);
      }
    } else if (touchPoint.x >= cancelRect.x
        && touchPoint.x <= cancelRect.x + cancelRect.width
        && touchPoint.y >= cancelRect.y
        && touchPoint.y <= cancelRect.y + cancelRect.height) {
      // Reloads progress in gameData; purchases made here are not saved unless an exit path calls
      // saveProgress.
      gameData.loadProgress();
    } else if (touchPoint.x >= eggBuyRect.x
        && touchPoint.x <= eggBuyRect.x + eggBuyRect.width
        && touchPoint.y >= eggBuyRect.y
        && touchPoint.y <= eggBuyRect.y + eggBuyRect.height) {
      // saveStore may be null, and then the egg buy button does nothing.
      if (saveStore != null) {
        saveStore.requestEggPurchase();
      }
    } else {
      // Locked cells ignore touches; a touched unlocked cell becomes both the selection and the
      // focused page.
      for (int cell = 0; cell < cellCount; ++cell) {
        if (cell < progress.storeGrade
            && touchPoint.x >= cellRects[cell].x
            && touchPoint.x <= cellRects[cell].x + cellRects[cell].width
            && touchPoint.y >= cellRects[cell].y
            && touchPoint.y <= cellRects[cell].y + cellRects[cell].height) {
          selectedCell = cell;
          currentPage = cell;
        }
      }
    }

    return true;
  }

  /**
   * Leaves the store by mode: mode 2 opens the chapter or level, mode 5 exits through saveStore
   * when one is present, mode 6 resumes the game, and every other mode opens the chapter screen.
   */
  private void activateMainButton() {
    if (mode == 2) {
      game.openChapterOrLevel(level);
    } else if (mode == 5) {
      if (saveStore != null) {
        saveStore.exitGame();
      }
    } else if (mode == 6) {
      game.resumeGame();
    } else {
      game.openChapterScreen();
    }
  }

  /**
   * Unlike canPurchase, this does not check storeGrade. Both callers restrict the index to
   * unlocked cells before calling.
   */
  private boolean purchase(int index, ProgressData progress) {
    boolean bought;
    // Indexes outside 0 to cellCount-1, such as -1 for no selection, return false with no change
    // and no sound.
    if (index >= 0 && index < this.cellCount) {
      int cost = this.buyCosts[index];
      // A purchase needs the balance to cover the cost and the owned count to be under 99. With a
      // balance of 10, buying cell 2 (cost 8) leaves 2 and adds one to bulletCounts[2].
      if (progress.eggCount >= cost && progress.bulletCounts[index] < 99) {
        // Only changes progress in memory; it is saved by the exit paths in touchDown and
        // onConfirm.
        progress.eggCount -= cost;
        progress.bulletCounts[index]++;
        bought = true;
        this.sound.playCoin();
      } else {
        bought = false;
      }
    } else {
      bought = false;
    }

    return bought;
  }

  /**
   * Mirrors the checks in purchase and also requires the cell to be unlocked, so drawStatic shows
   * the buy image only when the buy button would work.
   */
  private boolean canPurchase(int index, ProgressData progress) {
    boolean affordable = false;
    if (index >= 0 && index < this.cellCount) {
      int cost = this.buyCosts[index];
      // The storeGrade check reads the field, not the parameter; both callers pass that same
      // object.
      if (progress.eggCount >= cost && progress.bulletCounts[index] < 99
          && index < this.progress.storeGrade) {
        affordable = true;
      }
    }

    return affordable;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    super.touchUp(screenX, screenY, pointer, button);
    return true;
  }

  /**
   * Adds to the balance in memory without any bound and without saving; a negative amount lowers
   * it.
   */
  public void addBalance(int amount) {
    this.progress.eggCount += amount;
  }

  @Override
  public void resize(int width, int height) {}

  @Override
  public void show() {}

  @Override
  public void hide() {}

  @Override
  public void pause() {}

  @Override
  public void resume() {}

  @Override
  public void dispose() {}

  /**
   * Takes the same route as the back button but does not save progress first.
   */
  @Override
  public void update() {
    this.activateMainButton();
  }

  /**
   * Acts on the focused page using the layout from onEnter: a cell page buys one unit of that cell
   * straight away, and each other page does what its button does on touch.
   */
  @Override
  protected void onConfirm() {
    // This uses the focused page, not selectedCell; with storeGrade 0, stateLimit is 0 and no page
    // counts as a cell.
    if (currentPage >= 0 && currentPage < stateLimit) {
      purchase(currentPage, progress);
    } else if (currentPage == eggBuyStateIndex) {
      if (saveStore != null) {
        saveStore.requestEggPurchase();
      }
    } else if (currentPage == cancelStateIndex) {
      gameData.loadProgress();
    } else if (currentPage == backStateIndex) {
      gameData.saveProgress();
      activateMainButton();
    } else if (currentPage == replayStateIndex) {
      gameData.saveProgress();
      game.openLevel(level, 0);
    } else if (currentPage == nextLevelStateIndex) {
      gameData.saveProgress();
      game.openLevel(level + 1, 0);
    }
  }

  /**
   * After the base class moves focus, the selection follows it: a focused cell is selected, while
   * focus on a button clears the selection, which also hides the bullet name and disables buy.
   */
  @Override
  protected void wrapPage() {
    super.wrapPage();
    if (currentPage >= 0 && currentPage < stateLimit) {
      selectedCell = currentPage;
    } else {
      selectedCell = -1;
    }
  }

  /**
   * Marks keyboard use so drawStatic shows the not-buy image until the next touch.
   */
  @Override
  public boolean keyDown(int keycode) {
    this.keyPressed = true;
    return super.keyDown(keycode);
  }
}
