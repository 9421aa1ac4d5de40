/*
 * Loads and serves sprite sheets held in thirteen TextureCache objects, grouped by what must be
 * present together: map and chapter, level, store, catch and game. Each load method sets cache
 * modes, loads an image path and, only when load returns 1, registers named rectangles through a
 * matching private fill method. The is...Ready methods query the same caches, and the getters
 * resolve a name inside one specific cache. The background cache is shared by the level, catch and
 * game groups and loaded with a per-season file, while the season stored by the catch and game
 * methods selects the strip createWallRegion cuts. dispose releases every cache.
 */
package com.selvorix.atlas;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

public class GameAtlases implements Disposable {
	
	/**
	 * Passed unchanged to each cache the constructor builds.
	 */
	private float scale;
	
	/**
	 * Holds chp_basemap.jpg with one 854x600 "BaseMap" region; only loadMapAndChapter loads it.
	 */
	private TextureCache baseMap;
	private TextureCache chapter;
	
	/**
	 * Level sheet; loaded by loadLevel and checked together with the seasonal background in
	 * isLevelReady.
	 */
	private TextureCache level;
	
	private TextureCache gameGive;
	private TextureCache guide;
	private TextureCache store;
	
	/**
	 * Shared seasonal backdrop: loadLevel, loadCatch and loadGame each load into it the .jpg that
	 * prepareSeasonBackground picks, and the matching ready checks all test it with isLoaded
	 * against that season's path.
	 */
	private TextureCache background;
	/**
	 * Used by both the store and the game groups: loadStore and loadGame each set mode 96 and load
	 * storeword.png, and isStoreReady and isGameReady both require its texture.
	 */
	private TextureCache storeWord;
	private TextureCache platform;
	private TextureCache catchScene;
	
	private TextureCache gameItems;
	private TextureCache cartoon;
	private TextureCache seasonWall;
	
	/**
	 * Last season passed to isCatchReady, loadCatch, isGameReady or loadGame; createWallRegion
	 * reads it to choose the wall row. The level methods do not update it.
	 */
	private int season;
	private int cachedSeason = -1;
	
	/**
	 * Ten caches take the caller's filter choice; all thirteen get the same scale.
	 */
	public GameAtlases(float scale, boolean linearFilter) {
		this.scale = scale;
		
		baseMap = new TextureCache(scale, linearFilter);
		chapter = new TextureCache(scale, linearFilter);
		level = new TextureCache(scale, linearFilter);
		gameGive = new TextureCache(scale, linearFilter);
		guide = new TextureCache(scale, linearFilter);
		store = new TextureCache(scale, linearFilter);
		background = new TextureCache(scale, linearFilter);
		storeWord = new TextureCache(scale, linearFilter);
		platform = new TextureCache(scale, linearFilter);
		catchScene = new TextureCache(scale, linearFilter);
		// These three caches always filter linearly, whatever the constructor argument says.
		gameItems = new TextureCache(scale, true);
		cartoon = new TextureCache(scale, true);
		seasonWall = new TextureCache(scale, true);
	}
	
	/**
	 * Releases all thirteen caches in declaration order; the fields keep pointing to the disposed
	 * caches afterwards.
	 */
	@Override
	public void dispose() {
		baseMap.dispose();
		chapter.dispose();
		level.dispose();
		gameGive.dispose();
		guide.dispose();
		store.dispose();
		background.dispose();
		storeWord.dispose();
		platform.dispose();
		catchScene.dispose();
		gameItems.dispose();
		cartoon.dispose();
		seasonWall.dispose();
	}
	
	/**
	 * hasTexture is called on both caches on every call, because each call sits on the left of &&;
	 * the result is true only when both have a texture.
	 */
	public boolean isMapAndChapterReady() {
		boolean ret = baseMap.hasTexture();
		ret = chapter.hasTexture() && ret;
		return ret;
	}
	
	/**
	 * Each cache's mode is set just before its load; the fill method runs only when load returns
	 * 1, so any other return value leaves the cache without named regions.
	 */
	public void loadMapAndChapter() {
		
		baseMap.setMode(4);
		if(baseMap.load("data/image/chp_basemap.jpg") == 1) {
			fillBaseMap(baseMap);
		}
		
		chapter.setMode(20);
		if(chapter.load("data/image/chapter.png") == 1) {
			fillChapter(chapter);
		}
	}
	
	/**
	 * Region names are scoped to a cache: names such as ButtonBack, Lock or sLamp1 are registered
	 * in several caches with different rectangles, so the getter chosen decides which one comes
	 * back.
	 */
	public TextureRegion getMapRegion(String name) {
		return baseMap != null ? baseMap.findRegion(name) : null; 
	}
	
	public TextureRegion getChapterRegion(String name) {
		return chapter != null ? chapter.findRegion(name) : null;
	}
	
	/**
	 * Returns the path without an extension; seasons 1, 2 and 3 give summer, autumn and winter,
	 * and any other value, including 0 or a negative one, gives spring. The ready checks append
	 * ".jpg" to match prepareSeasonBackground.
	 */
	public String getSeasonBase(int season) {
		return season == 1 ? "data/image/summerBM" : 
			   season == 2 ? "data/image/autumnBM" : 
			   season == 3 ? "data/image/winterBM" : "data/image/springBM";
	}
	
	/**
	 * Nothing is loaded here. It sets the background cache's mode and returns the season's .jpg
	 * path. The caller must pass that path to background.load afterwards so the
	 * mode and file match. As in getSeasonBase, any season other than 1-3 maps to spring.
	 */
	public String prepareSeasonBackground(int season) {
		
		String path = null;
		
		// The paths here must stay equal to getSeasonBase(season) + ".jpg", since the ready checks
		// call isLoaded with that rebuilt string; for season 2 both give data/image/autumnBM.jpg.
		if(season == 1) {
			path = "data/image/summerBM.jpg";
			background.setMode(86);
		} else if(season == 2) {
			path = "data/image/autumnBM.jpg";
			background.setMode(17);
		} else if(season == 3) {
			path = "data/image/winterBM.jpg";
			background.setMode(87);
		} else {
			path = "data/image/springBM.jpg";
			background.setMode(66);
		}
		
		return path;
	}
	
	/**
	 * True once the season's .jpg background is loaded and the level sheet has a texture.
	 */
	public boolean isLevelReady(int season) {
		
		// Unlike isCatchReady and isGameReady, this does not store the season in the field.
		String path = getSeasonBase(season);
		String pathJpg = path + ".jpg";
		
		boolean ret = background.isLoaded(pathJpg);
		ret = level.hasTexture() && ret;
		
		return ret;
	}
	
	/**
	 * prepareSeasonBackground sets the background mode and level's mode is set here, both before
	 * either load call. The background fill gets the season so it can cut that season's lower
	 * strip; the season field is left unchanged.
	 */
	public void loadLevel(int season) {
		
		String path = prepareSeasonBackground(season);
		
		level.setMode(87);
		if(background.load(path) == 1) {
			fillBaseMapPart(background, season);
		}
		
		if(level.load("data/image/level.png") == 1) {
			fillLevel(level);
		}
	}
	
	public TextureRegion getBackgroundRegion(String name) {
		return background != null ? background.findRegion(name) : null; 
	}
	
	public TextureRegion getLevelRegion(String name) {
		return level != null ? level.findRegion(name) : null;
	}
	
	/**
	 * Both hasTexture calls run each time; true only when both store sheets have textures.
	 */
	public boolean isStoreReady() {
		boolean ret = store.hasTexture();
		ret = storeWord.hasTexture() && ret;
		return ret;
	}
	
	/**
	 * Both modes are set before any load. storeword.png is loaded here whether or not loadGame has
	 * already loaded it into the same cache.
	 */
	public void loadStore() {
		
		store.setMode(89);
		storeWord.setMode(96);
		
		if(store.load("data/image/store.png") == 1) {
			fillStore(store);
		}
		
		if(storeWord.load("data/image/storeword.png") == 1) {
			fillStoreWord(storeWord);
		}
	}
	
	public TextureRegion getStoreRegion(String name) {
		return store != null ? store.findRegion(name) : null;
	}
	
	public TextureRegion getStoreWordRegion(String name) {
		return storeWord != null ? storeWord.findRegion(name) : null;
	}
	
	/**
	 * Records the season in the field as a side effect, so polling this also changes the row
	 * createWallRegion will use.
	 */
	public boolean isCatchReady(int season) {
		
		this.season = season;
		String path = getSeasonBase(this.season);
		String pathJpg = path + ".jpg"; 
		
		boolean ret = background.isLoaded(pathJpg);
		ret = catchScene.hasTexture() && ret;
		
		return ret;
	}
	
	/**
	 * The season is stored, then the background is loaded before catch.png; both caches get their
	 * modes before loading.
	 */
	public void loadCatch(int season) {
		
		this.season = season;
		String path = prepareSeasonBackground(this.season);

		catchScene.setMode(68);
		if(background.load(path) == 1) {
			fillBaseMapPart(background, this.season);
		}
		
		if(catchScene.load("data/image/catch.png") == 1) {
			fillCatch(catchScene);
		}
	}
	
	public TextureRegion getCatchRegion(String name) {
		return catchScene != null ? catchScene.findRegion(name) : null; 
	}
	
	/**
	 * All eight caches used by loadGame are tested, and every hasTexture call runs on each poll
	 * because each sits left of &&. The background is checked with isLoaded on the exact seasonal
	 * path rather than with hasTexture.
	 */
	public boolean isGameReady(int season) {
		this.season = season;
		
		String path = getSeasonBase(season);
		String pathJpg = path + ".jpg";
		
		boolean ret = background.isLoaded(pathJpg);
		ret = gameItems.hasTexture() && ret;
		ret = cartoon.hasTexture() && ret;
		ret = seasonWall.hasTexture() && ret;
		ret = gameGive.hasTexture() && ret;
		ret = guide.hasTexture() && ret;
		ret = storeWord.hasTexture() && ret;
		ret = platform.hasTexture() && ret;
		
		return ret;
	}
	
	/**
	 * All seven sheet modes are set first, and the background's mode comes from
	 * prepareSeasonBackground. Loads then run background, platform, gameGive, guide, storeWord,
	 * gameItems, cartoon, seasonWall, each followed by its fill only when load returns 1.
	 */
	public void loadGame(int season) {
		
		this.season = season;
		String path = prepareSeasonBackground(season);
		
		gameGive.setMode(14);
		guide.setMode(24);
		storeWord.setMode(96);
		
		gameItems.setMode(39);
		cartoon.setMode(40);
		seasonWall.setMode(84);
		
		platform.setMode(51);
		
		if(background.load(path) == 1) {
			fillBaseMapPart(background, season);
		}
		if(platform.load("data/image/platform.png") == 1) {
			fillPlatform(platform);
		}
		if(gameGive.load("data/image/gamegive.png") == 1) {
			fillGameGive(gameGive);
		}
		if(guide.load("data/image/guide.png") == 1) {
			fillGuide(guide);
		}
		if(storeWord.load("data/image/storeword.png") == 1) {
			fillStoreWord(storeWord);
		}
		if(gameItems.load("data/image/game_items.png") == 1) {
			fillGameItems(gameItems);
		}
		if(cartoon.load("data/image/cartoon.png") == 1) {
			fillCartoon(cartoon);
		}
		// One seasonwall.jpg serves every season; fillSeasonWall registers nothing, so this cache
		// is read only through createWallRegion.
		if(seasonWall.load("data/image/seasonwall.jpg") == 1) {
			fillSeasonWall(seasonWall);
		}
	}
	
	public TextureRegion getGameItemRegion(String name) {
		return this.gameItems != null ? this.gameItems.findRegion(name) : null;
	}
	
	public TextureRegion getCartoonRegion(String name) {
		return this.cartoon != null ? this.cartoon.findRegion(name) : null;
	}
	
	/**
	 * Returns null until seasonWall has a texture. The row comes from the season field set by the
	 * catch and game methods, and the rectangle is built on each call rather than looked up by
	 * name.
	 */
	public TextureRegion createWallRegion(float screenW, float screenH, int seasonWall) {
		
		TextureRegion ret = null;
		if(this.seasonWall.hasTexture()) {
			// Strip of the wall texture matching the screen's aspect ratio; each season's row is 32 pixels high.
			int w = (int)(32.0f * screenW / screenH);
			int h = 32;
			// Clamp for very wide screens. At 854x480, w = (int)(32*854/480) = 56 and h stays 32.
			// At 3200x100, w would be 1024, so it becomes 990 and h = (int)(990*100/3200) = 30,
			// keeping the ratio. A screenH of 0 with positive screenW makes the float division
			// infinite, which casts to Integer.MAX_VALUE and also takes this branch, giving h = 0.
			if(w > 990) {
				w = 990;
				h = (int)(990 * screenH / screenW);
			}
			// Season 2 starts at row 64 and season 3 at row 96; any value outside 0-3 falls back
			// to row 0.
			int top = season>=0 && season < 4 ? season*32 : 0;
			// The rectangle has an empty name and is never added to the cache; getRegion builds
			// the returned TextureRegion from it directly.
			SpriteRegion src = new SpriteRegion("", 0, top, w, h);
			ret = this.seasonWall.getRegion(src);
		}
		
		return ret;
	}
	
	public TextureRegion getPlatformRegion(String name) {
		return platform != null ? platform.findRegion(name) : null;
	}
	
	public TextureRegion getGameGiveRegion(String name) {
		return gameGive != null ? gameGive.findRegion(name) : null;
	}
	
	public TextureRegion getGuideRegion(String name) {
		return guide != null ? guide.findRegion(name) : null;
	}
	
	/**
	 * The whole map uses one 854x600 region named BaseMap; the same name and size are reused in
	 * the background and store caches.
	 */
	private void fillBaseMap(TextureCache base) {
		base.addRegion(new SpriteRegion("BaseMap",0,0,854,600));
	}
	
	/**
	 * Chapter tiles are 300x300 on a grid with a 302-pixel column step and a 300-pixel row step;
	 * the buttons sit in a column starting at x 610, and the ten digit regions are added under the
	 * prefix Num.
	 */
	private void fillChapter(TextureCache cache) {
		SpriteRegion[] regions = { 
			new SpriteRegion("Charpter0", 0, 0, 300, 300), 
			new SpriteRegion("Charpter1", 302, 0, 300, 300), 
			new SpriteRegion("Charpter2", 0, 300, 300, 300), 
			new SpriteRegion("Charpter3", 302, 300, 300, 300), 
			
			new SpriteRegion("ButtonBack", 610, 0, 56, 56),
			new SpriteRegion("ButtonStore", 610 + 60, 0, 56, 56),
			new SpriteRegion("ButtonDesign", 610+120, 0, 48, 48),
			new SpriteRegion("ButtonDebug", 610+120, 60, 48, 48),
			
			new SpriteRegion("ScoreSplit", 292, 608, 16, 27), 
			new SpriteRegion("BulletBBLeft", 0, 650, 12, 80),
			new SpriteRegion("BulletBBCenter", 20, 650, 60, 80), 
			new SpriteRegion("BulletBBRight", 108, 650, 12, 80), 
			new SpriteRegion("strScore", 130, 650, 51, 25), 
			new SpriteRegion("sBStar", 190, 650, 24, 25), 
			new SpriteRegion("EgameLogo", 610, 120, 120, 45),
			
			new SpriteRegion("sLamp1", 610, 60, 24, 24),
			new SpriteRegion("sLamp2", 610 + 26, 60, 24, 24),
			new SpriteRegion("sLamp3", 610, 60 + 26, 24, 24),
			new SpriteRegion("sLamp4", 610 + 26, 60 + 26, 24, 24)
		};
		
		// x offsets and widths of the digits 0-9
		int[] numX = { 0, 31, 59, 86, 117, 146, 178, 209, 237, 267 };
		int[] numW = { 21, 18, 21, 24, 22, 24, 19, 19, 21, 19 };
		
		cache.addRegions(regions);
		// numX and numW are read pairwise by index, so digit 3 starts at x 86 and is 24 wide; the
		// same ten offsets and widths recur for TitleNum in the catch and game items caches.
		cache.addIndexedRegions("Num", numX, numW, 610, 22);
		
	}
	
	private void fillBaseMapPart(TextureCache cache, int season) {
		// height of the lower background strip for each season
		int[]h = {102, 180, 160, 195};
		
		// For winter, index 3 with height 195, the strip starts at y 604; every season's strip
		// begins below row 600, where BaseMap ends.
		SpriteRegion baseMap = new SpriteRegion("BaseMap", 0, 0, 854, 600);
		// The strip always ends at row 799. Spring (index 0, height 102) starts at y = 697, and
		// summer (height 180) starts at y = 619. The index order matches getSeasonBase. Seasons
		// outside 0-3 read spring's height, and the check below adds no region for them.
		int height = season >= 0 && season <= 3 ? h[season] : h[0];
		SpriteRegion baseMapPart = new SpriteRegion("BaseMapPart", 0, 799-height, 854, height);
		
		if(season >= 0 && season <= 3) {
			cache.addRegion(baseMap);
			cache.addRegion(baseMapPart);
		}
	}
	
	/**
	 * Four cannon bases on a 200-pixel x step; top plus height is 110 for each (0+110, 2+108,
	 * 1+109, 44+66), so all four share the same bottom edge.
	 */
	private void fillPlatform(TextureCache platform) 
	{
		SpriteRegion sr1 = new SpriteRegion("CannonFlat0", 0, 0, 186, 110);
		SpriteRegion sr2 = new SpriteRegion("CannonFlat1", 200, 2, 186, 108);
		SpriteRegion sr3 = new SpriteRegion("CannonFlat2", 400, 1, 186, 109);
		SpriteRegion sr4 = new SpriteRegion("CannonFlat3", 600, 44, 186, 66);
		
		platform.addRegion(sr1);
		platform.addRegion(sr2);
		platform.addRegion(sr3);
		platform.addRegion(sr4);
	}
	
	/**
	 * Besides the level cards and buttons, five digit sets are registered that share one column
	 * layout.
	 */
	private void fillLevel(TextureCache level) 
	{
		SpriteRegion[] regions = { 
			new SpriteRegion("ButtonBack", 240, 350, 56, 56),
			new SpriteRegion("ButtonStore", 300, 350, 56, 56),
			new SpriteRegion("SpringLevelCard", 0, 0, 92, 110),
			new SpriteRegion("SummerLevelCard", 100, 0, 92, 110),
			new SpriteRegion("AutumnLevelCard", 200, 0, 92, 110),
			new SpriteRegion("WinterLevelCard", 300, 0, 92, 110),
			new SpriteRegion("GrayLevelCard", 400, 0, 92, 110),
			new SpriteRegion("Lock", 360, 350, 50, 61),
			new SpriteRegion("GameGdStar", 210, 350, 22, 20),
			new SpriteRegion("GameGyStar", 180, 350, 22, 20),
			new SpriteRegion("BaseBlackLT", 0, 350, 120, 130),
			new SpriteRegion("BaseBlackRT", 39, 350, 120, 130),
			new SpriteRegion("BaseBlackLB", 0, 369, 120, 130),
			new SpriteRegion("BaseBlackRB", 39, 369, 120, 130),
			new SpriteRegion("BaseBlackAll", 10, 360, 120, 130),			
			new SpriteRegion("BlackBack", 510, 510, 2, 2),
			
			new SpriteRegion("sLamp1", 420, 350, 24, 24),
			new SpriteRegion("sLamp2", 420 + 26, 350, 24, 24),
			new SpriteRegion("sLamp3", 420, 350 + 26, 24, 24),
			new SpriteRegion("sLamp4", 420 + 26, 350 + 26, 24, 24)
		};
		
		int[] numX = { 6, 53, 99, 142, 191, 235, 284, 330, 377, 424};
		int[] numW = { 34, 34, 34, 38, 34, 37, 34, 34, 34, 34};
		
		int[]startx = {
			140, 182, 222, 261, 301	
		};
		
		level.addRegions(regions);
		// The five calls differ only in the prefix and the value taken from startx, so each prefix
		// gets ten regions at the numX offsets with the numW widths.
		level.addIndexedRegions("SprNum", numX, numW, startx[0], 40);
		level.addIndexedRegions("SumNum", numX, numW, startx[1], 40);
		level.addIndexedRegions("AutNum", numX, numW, startx[2], 40);
		level.addIndexedRegions("WinNum", numX, numW, startx[3], 40);
		level.addIndexedRegions("GraNum", numX, numW, startx[4], 40);
	}

	/**
	 * The sLamp1 to sLamp4 rectangles form a 2x2 grid with a 26-pixel step, 24-pixel cells plus a
	 * 2-pixel gap, the same pattern used in the chapter, level, catch and game items caches.
	 */
	private void fillStore(TextureCache store) 
	{
		
		SpriteRegion[] regions = {
			new SpriteRegion("BaseMap",0,0,854,600),
			new SpriteRegion("SpecBoard", 0, 610, 555, 187),
			new SpriteRegion("BoardLeft", 0, 800, 175, 107),
			new SpriteRegion("BoardRight", 180, 800, 175, 107),
			new SpriteRegion("BoardML", 0, 905, 175, 107), 
			new SpriteRegion("BoardMR", 180, 905, 175, 107),
			new SpriteRegion("EggBoard", 830, 742, 194, 180),
			new SpriteRegion("btnEggBuy", 830, 922, 194, 102),
			new SpriteRegion("BtnBuy", 870, 0, 98, 81),
			new SpriteRegion("BtnNotBuy", 870, 90, 98, 81),
			new SpriteRegion("BtnCancel", 870, 180, 98, 81),
			new SpriteRegion("Waiter", 570, 690, 248, 248),
			new SpriteRegion("Lock", 360, 860, 41, 58),
			new SpriteRegion("DMEgg", 420, 860, 22, 28),
			new SpriteRegion("Multiple", 450, 860, 23, 21),
			new SpriteRegion("ButtonBack", 360, 800, 56, 56),
			new SpriteRegion("ButtonReplay", 420, 800, 56, 56),
			new SpriteRegion("ButtonNext", 480, 800, 56, 56),
			
			new SpriteRegion("sLamp1", 870, 270, 24, 24),
			new SpriteRegion("sLamp2", 896, 270, 24, 24),
			new SpriteRegion("sLamp3", 870, 296, 24, 24),
			new SpriteRegion("sLamp4", 896, 296, 24, 24)
		};
		
		AnimRegion bullet = new AnimRegion("Bullet", 360, 970, 48, 48, 50, 6, true);
		
		int[] positions = { 568, 609, 648, 686, 728, 767, 810, 852, 890, 933 };
		int[] sizes = { 36, 34, 36, 39, 36, 38, 34, 33, 36, 32 };
		int[] positions2 = { 570, 601, 629, 656, 687, 716, 748, 779, 807, 837 };
		int[] sizes2 = { 21, 18, 21, 24, 22, 24, 19, 19, 21, 19 };
		
		// PriceNum offsets are the chapter digit offsets shifted by 570 (570 = 0 + 570, 601 = 31 +
		// 570) with identical widths, while EggNum uses its own larger set.
		store.addRegions(regions);
		store.addIndexedRegions("EggNum", positions, sizes, 610, 38);
		store.addIndexedRegions("PriceNum", positions2, sizes2, 660, 22);
		store.addRegionSeries(bullet);
	}
	
	/**
	 * The sheet holds one animation series named Word plus a single CantBuy strip; the store and
	 * game groups both use this fill.
	 */
	private void fillStoreWord(TextureCache word) 
	{
		AnimRegion ar = new AnimRegion("Word", 0, 0, 508, 110, 110, 6, false);
		SpriteRegion cantBuy = new SpriteRegion("CantBuy", 0, 660, 300, 30);
		
		word.addRegionSeries(ar);
		word.addRegion(cantBuy);
	}
	
	/**
	 * The catch sheet combines the rail, coach, wheels and characters with the lamp grid and a
	 * TitleNum digit set whose offsets and widths equal fillChapter's.
	 */
	private void fillCatch(TextureCache cache) {
		
		SpriteRegion[] regions = { 
			new SpriteRegion("Rail", 0, 0, 854, 51), 
			new SpriteRegion("Coach", 0, 60, 231, 60), 
			new SpriteRegion("Wheel0", 240, 60, 36, 30), 
			new SpriteRegion("Wheel1", 280, 60, 36, 30), 
			new SpriteRegion("Wheel2", 240, 90, 36, 30), 
			new SpriteRegion("Wheel3", 280, 90, 36, 30), 
			new SpriteRegion("PinkBaby", 370, 60, 49, 55), 
			new SpriteRegion("YellowBaby", 320, 60, 49, 55), 
			new SpriteRegion("Egg", 420, 60, 28, 36), 
			new SpriteRegion("Eagle", 860, 0, 114, 80), 
			new SpriteRegion("Bomb", 450, 60, 36, 36), 
			new SpriteRegion("Stop", 500, 60, 36, 36), 
			new SpriteRegion("Board", 550, 60, 162, 44), 
			new SpriteRegion("Dialog", 0, 200, 600, 300),
			new SpriteRegion("LittleEgg", 720, 60, 78, 28 ),
			new SpriteRegion("LargeEgg", 720, 90, 88, 60),
			new SpriteRegion("StopSign", 600, 160, 280, 160),
			
			new SpriteRegion("sLamp1", 870, 100, 24, 24),
			new SpriteRegion("sLamp2", 870 + 26, 100, 24, 24),
			new SpriteRegion("sLamp3", 870, 100 + 26, 24, 24),
			new SpriteRegion("sLamp4", 870 + 26, 100 + 26, 24, 24)
		};
		
		int[] positions = { 0, 31, 59, 86, 117, 146, 178, 209, 237, 267 };
		int[] sizes = { 21, 18, 21, 24, 22, 24, 19, 19, 21, 19 };
		
		cache.addRegions(regions);
		cache.addIndexedRegions("TitleNum", positions, sizes, 122, 22);
	}
	
	/**
	 * The largest sheet: named sprites, one Bullet series and two digit sets.
	 */
	private void fillGameItems(TextureCache gameItems) {

		SpriteRegion[] regions = { 
			new SpriteRegion("PinkBaby", 0, 640, 60, 60), 
			new SpriteRegion("YellowBaby", 0, 580, 60, 60), 
			new SpriteRegion("PinkMother", 0, 780, 76, 76), 
			new SpriteRegion("YellowMother", 0, 700, 76, 76), 
			new SpriteRegion("PinkHug", 70, 600, 94, 94), 
			new SpriteRegion("YellowHug", 70, 500, 94, 94), 
			new SpriteRegion("DMBox", 0, 0, 66, 66), 
			new SpriteRegion("DMIronBox", 0, 70, 66, 66), 
			new SpriteRegion("DMCross", 70, 90, 120, 120), 
			new SpriteRegion("DMIronCross", 70, 220, 120, 120), 
			new SpriteRegion("DMStick", 70, 350, 120, 12), 
			new SpriteRegion("DMIronStick", 70, 370, 120, 12), 
			new SpriteRegion("DMBall", 0, 140, 64, 64), 
			new SpriteRegion("DMIronBall", 0, 210, 64, 64), 
			new SpriteRegion("StaticBall", 0, 280, 64, 64), 
			new SpriteRegion("DMTrig", 70, 0, 135, 24), 
			new SpriteRegion("DMIronTrig", 70, 30, 135, 24), 
			new SpriteRegion("StaticTrig", 70, 60, 135, 24), 
			new SpriteRegion("Axle", 0, 420, 10, 10), 
			new SpriteRegion("DMEgg", 0, 438, 40, 40),
			new SpriteRegion("DMEagle", 80, 700, 114, 114), 
			new SpriteRegion("EagleBase", 330, 920, 80, 80), 
			
			new SpriteRegion("SuccessMessage", 420, 0, 600, 400),
			new SpriteRegion("FailMessage", 420, 400, 600, 400),			
			
			new SpriteRegion("MsgNewRecord", 210, 60, 203, 203),
			
			new SpriteRegion("GameGdStar", 80, 820, 25, 23), 
			new SpriteRegion("GameGyStar", 110, 820, 25, 23), 
			new SpriteRegion("BlueCloud0", 200, 270, 130, 40), 
			new SpriteRegion("BlueCloud1", 200, 310, 130, 40), 
			new SpriteRegion("BlueCloud2", 200, 350, 130, 40), 
			new SpriteRegion("OrangeCloud0", 200, 390, 130, 40), 
			new SpriteRegion("OrangeCloud1", 200, 430, 130, 40), 
			new SpriteRegion("OrangeCloud2", 200, 470, 130, 40), 
			new SpriteRegion("AimingMark", 0, 350, 64, 64), 
			new SpriteRegion("AimingBall", 20, 420, 16, 16),
			new SpriteRegion("StopCartoon", 0, 480, 65, 65), 
			new SpriteRegion("StopSign", 0, 548, 30, 30), 
			new SpriteRegion("GoldStar", 70, 460, 40, 38), 
			new SpriteRegion("GreenStar", 110, 460, 40, 38), 
			new SpriteRegion("PurpleStar", 190, 510, 40, 38), 
			new SpriteRegion("CannonLeg", 70, 390, 102, 68), 
			
			new SpriteRegion("TitleBB", 0, 920, 318, 44),
			new SpriteRegion("BulletBBLeft", 210, 0, 12, 50), 
			new SpriteRegion("BulletBBCenter", 230, 0, 60, 50),
			new SpriteRegion("BulletBBRight", 318, 0, 12, 50),
			
			new SpriteRegion("BulletCurrent", 420, 920, 55, 55),
			new SpriteRegion("BulletLock", 480, 920, 55, 55),
			new SpriteRegion("BaseBlack", 340, 0, 4, 4), 
			new SpriteRegion("NoCurObject", 44, 420, 20, 20), 
			new SpriteRegion("CurObject", 44, 440, 20, 20),
			
			new SpriteRegion("ButtonLevel", 0, 860, 56, 56),
			new SpriteRegion("ButtonStore", 60, 860, 56, 56),
			new SpriteRegion("ButtonReplay", 120, 860, 56, 56),
			new SpriteRegion("ButtonNext", 180, 860, 56, 56),
			
			new SpriteRegion("ButtonPause", 260, 800, 56, 56),
			new SpriteRegion("ButtonGoon", 200, 800, 56, 56),
			new SpriteRegion("ButtonMusic", 440, 800, 56, 56),
			new SpriteRegion("ButtonUnMusic", 500, 800, 56, 56),
			new SpriteRegion("ButtonSound", 320, 800, 56, 56),
			new SpriteRegion("ButtonUnSound", 380, 800, 56, 56),
			
			new SpriteRegion("sLamp1", 540, 920, 24, 24),
			new SpriteRegion("sLamp2", 540 + 26, 920, 24, 24),
			new SpriteRegion("sLamp3", 540, 920 + 26, 24, 24),
			new SpriteRegion("sLamp4", 540 + 26, 920 + 26, 24, 24)
		};

		// This Bullet series differs from the store's in position and in its seventh argument, 7
		// instead of 6; the two live in separate caches, so the names do not collide.
		AnimRegion bullet = new AnimRegion("Bullet", 240, 860, 48, 48, 50, 7, true);
		
		int[] numX = { 0, 31, 59, 86, 117, 146, 178, 209, 237, 267 };
		int[] numW = { 21, 18, 21, 24, 22, 24, 19, 19, 21, 19 };
		
		int[] mPositions = { 1, 32, 61, 89, 121, 150, 182, 214, 242, 273 };
		int[] mSizes = { 25, 21, 25, 27, 25, 26, 23, 23, 26, 23 };
		
		// Named regions, the series and the digit sets are added in that order. TitleNum reuses
		// the chapter digit layout; MessageNum has its own offsets and widths.
		gameItems.addRegions(regions);
		gameItems.addRegionSeries(bullet);
		gameItems.addIndexedRegions("TitleNum", numX, numW, 970, 22);
		gameItems.addIndexedRegions("MessageNum", mPositions, mSizes, 994, 29);
	}
	
	/**
	 * Registers ten animation series and no plain regions.
	 */
	private void fillCartoon(TextureCache cartoon) {

		AnimRegion ctnCannon = new AnimRegion("CtnCannon", 0, 0, 121, 93, 121, 5, true); 
		AnimRegion ctnBlast = new AnimRegion("CtnBlast", 620, 0, 60, 60, 60, 6, true);
		AnimRegion ctnPinkHug = new AnimRegion("CtnPinkHug", 0, 100, 94, 94, 100, 10, true);
		AnimRegion ctnYellowHug = new AnimRegion("CtnYellowHug", 0, 200, 94, 94, 100, 10, true);
		AnimRegion ctnEagle = new AnimRegion("CtnEagle", 0, 298, 132, 132, 140, 7, true);
		AnimRegion ctnGhost = new AnimRegion("CtnGhost", 0, 450, 100, 100, 100, 8, true);
		AnimRegion ctnPinkBaby = new AnimRegion("CtnPinkBaby", 0, 550, 60, 60, 60, 4, true);
		AnimRegion ctnYellowBaby = new AnimRegion("CtnYellowBaby", 240, 550, 60, 60, 60, 4, true);
		AnimRegion ctnPinkMotherCry = new AnimRegion("CtnPinkMotherCry", 500, 550, 76, 76, 80, 3, true);
		AnimRegion ctnYellowMotherCry = new AnimRegion("CtnYellowMotherCry", 740, 550, 76, 76, 80, 3, true);
		
		cartoon.addRegionSeries(ctnCannon);
		cartoon.addRegionSeries(ctnBlast);
		cartoon.addRegionSeries(ctnPinkHug);
		cartoon.addRegionSeries(ctnYellowHug);
		cartoon.addRegionSeries(ctnEagle);
		cartoon.addRegionSeries(ctnGhost);
		cartoon.addRegionSeries(ctnPinkBaby);
		cartoon.addRegionSeries(ctnYellowBaby);
		cartoon.addRegionSeries(ctnPinkMotherCry);
		cartoon.addRegionSeries(ctnYellowMotherCry);
	}
	
	private void fillSeasonWall(TextureCache seasonWall) {
		// no named regions; the wall strip is cut on demand in createWallRegion
	}
	
	/**
	 * SpecBoard and Waiter here use different rectangles from the store cache's entries of the
	 * same names; the GiveNum digits have their own narrower layout.
	 */
	private void fillGameGive(TextureCache gameGive) {
		SpriteRegion[] regions = { 
			new SpriteRegion("SpecBoard", 0, 0, 555, 291), 
			new SpriteRegion("Waiter", 560, 0, 246, 210), 
		};
		
		int[] positions = { 0, 29, 50, 74, 102, 126, 153, 180, 204, 230 };
		int[] sizes = { 20, 14, 20, 22, 20, 22, 17, 17, 20, 18 };
		
		gameGive.addRegions(regions);
		gameGive.addIndexedRegions("GiveNum", positions, sizes, 300, 21);
	}
	
	/**
	 * Only plain named regions: four hand poses, the touch and want markers, an aiming mark and
	 * eleven GuideString strips, the last two 45 pixels tall where the others are 28.
	 */
	private void fillGuide(TextureCache guide) {
	
		SpriteRegion[] regions = { 
			new SpriteRegion("UpLeftHand", 0, 0, 60, 64),
			new SpriteRegion("DownRightHand", 70, 0, 60, 69), 	
			new SpriteRegion("DownLeftHand", 140, 0, 60, 64),	
			new SpriteRegion("UpRightHand", 300, 0, 60, 69),
			new SpriteRegion("TouchScreen", 210, 0, 83, 8),
			
			new SpriteRegion("WantArea", 370, 0, 130, 59), 
			
			new SpriteRegion("PBWant", 280, 70, 49, 55), 
			new SpriteRegion("YBWant", 330, 70, 49, 55), 
			new SpriteRegion("PMWant", 380, 70, 54, 50), 
			new SpriteRegion("YMWant", 440, 70, 54, 50), 
			
			new SpriteRegion("AimingMark", 280, 140, 32, 32),
			
			new SpriteRegion("GuideString1", 0, 70, 163, 28), 
			new SpriteRegion("GuideString2", 0, 100, 219, 28), 
			new SpriteRegion("GuideString3", 0, 130, 250, 28), 
			new SpriteRegion("GuideString4", 0, 160, 135, 28), 
			new SpriteRegion("GuideString5", 0, 190, 220, 28), 
			new SpriteRegion("GuideString6", 0, 220, 107, 28), 
			new SpriteRegion("GuideString7", 0, 250, 201, 28), 
			new SpriteRegion("GuideString8", 0, 280, 202, 28), 
			new SpriteRegion("GuideString9", 0, 310, 135, 28), 
			new SpriteRegion("GuideString10", 0, 340, 240, 45), 
			new SpriteRegion("GuideString11", 0, 389, 280, 45)
		};
		
		guide.addRegions(regions);
	}
}
