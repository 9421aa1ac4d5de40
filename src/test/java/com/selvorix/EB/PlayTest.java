/*
 * Plays level 1 from the chapter select's Play button with scripted drags and frame runs. It
 * checks the win, the score record and moving on through the store, a loss by falling followed by
 * replay from the store, each pause-menu button, and a stocked special bullet. Results are read
 * from the result panel and from SaveManager.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.World.WorldObject;
import com.selvorix.EB.frame.EB_Sound;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.SaveManager;
import com.selvorix.host.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Playing level 1 from chapter select's Play button. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameDriver driver;

	/**
	 * Each test gets its own driver and screen, and later helpers use the stored driver.
	 */
	private Object startLevelOne() {
		driver = new GameDriver(0);
		driver.frames(10);
		Play.tap(driver, "playBounds");
		assertEquals("GameScreen2", driver.screen());
		return driver.game().getScreen();
	}

	/**
	 * Reads a field of the screen's result panel.
	 */
	private Object panel(Object screen, String name) {
		return Play.get(Play.get(screen, "resultPanel"), name);
	}

	@Test
	public void aimFireWinRecordAndNextFromTheStore() {
		Object screen = startLevelOne();
		LevelWorld level = Play.level(driver);
		// With release set to false the finger stays down, so the screen is still aiming. The
		// ACTION_UP below fires, and 120 frames let the shot play out.
		driver.drag(100, 300, 260, 260, 3, false);
		assertEquals(true, Play.get(screen, "aiming"));
		driver.touch(MotionEvent.ACTION_UP, 260, 260);
		driver.frames(120);
		assertEquals(1, level.getShotCount());
		assertEquals("the pink chick reached its mother", 2, level.getSavedCount(true));
		// The second shot saves the other pair, and 200 frames give the result panel time to
		// appear.
		Play.shoot(driver, 345, 150);
		assertEquals(2, level.getSavedCount(false));
		driver.frames(200);

		assertEquals(true, panel(screen, "won"));
		// 2 shots on level 1 give the 70 that calcShotBonus(1, 2) returns.
		assertEquals("2 shots, 3 expected", 70, panel(screen, "shotBonus"));
		assertEquals(0, panel(screen, "eggBonus"));
		assertEquals(0, panel(screen, "eagleBonus"));
		// The result is read back through SaveManager, so score, shots and stars are stored, and
		// level 2 is unlocked.
		LevelEntry saved = new LevelEntry();
		saved.level = 1;
		SaveManager.loadLevel(saved);
		assertEquals(70, saved.score);
		assertEquals(2, saved.shots);
		assertEquals(panel(screen, "starRating"), saved.stars);
		assertTrue(((GameData) Play.get(driver.game(), "gameData")).isLevelUnlocked(2));

		driver.frames(300);
		Play.tap(driver, (Rectangle) panel(screen, "storeBounds"));
		assertEquals("BoardScreen", driver.screen());
		// Next in the store opens level 2.
		Play.tap(driver, "nextBounds");
		assertEquals(2, Play.get(driver.game().getScreen(), "levelNumber"));
	}

	@Test
	public void aFallLosesAndTheStoreOffersReplay() {
		Object screen = startLevelOne();
		WorldObject chick = (WorldObject) Play.get(Play.level(driver), "pinkBaby");
		// Moving the pink chick below the floor ends the level as a loss.
		chick.getBody().setTransform(14, -3, 0);
		driver.frames(200);
		assertEquals(true, Play.get(screen, "simulationDone"));
		assertEquals(false, panel(screen, "won"));
		Play.tap(driver, (Rectangle) panel(screen, "storeBounds"));
		assertEquals("BoardScreen", driver.screen());
		// The store opens in mode 4, which offers Replay.
		assertEquals(4, Play.get(driver.game().getScreen(), "mode"));
		Rectangle replay = (Rectangle) Play.get(driver.game().getScreen(), "replayBounds");
		// This tap runs no frames afterwards, so the new level screen must exist straight after
		// the tap.
		driver.tap((replay.x + replay.width / 2) * 20, 480 - (replay.y + replay.height / 2) * 20);
		assertEquals("its art loaded, the level opens at once", "GameScreen2", driver.screen());
		assertNotSame(screen, driver.game().getScreen());
	}

	@Test
	public void pauseMenu() {
		Object screen = startLevelOne();
		Object menu = Play.get(screen, "menuPanel");
		EB_Sound sound = (EB_Sound) Play.get(screen, "sound");
		// Music and sound each flip, the right button closes the menu, and the down button
		// restarts with 0 shots. The up button opens the store, whose Back returns the same screen
		// object, and the left button opens the level list.
		Play.tap(driver, "pauseBounds");
		assertEquals(true, Play.get(screen, "menuOpen"));
		boolean music = sound.isMusicEnabled(), effects = sound.isSoundEnabled();
		Play.tap(driver, (Rectangle) Play.get(menu, "musicBounds"));
		Play.tap(driver, (Rectangle) Play.get(menu, "soundBounds"));
		assertEquals(!music, sound.isMusicEnabled());
		assertEquals(!effects, sound.isSoundEnabled());
		Play.tap(driver, (Rectangle) Play.get(menu, "rightBounds"));
		assertEquals("go on", false, Play.get(screen, "menuOpen"));

		Play.shoot(driver, 260, 260);
		Play.tap(driver, "pauseBounds");
		Play.tap(driver, (Rectangle) Play.get(menu, "downBounds"));
		assertEquals("replay starts the level afresh", 0, Play.level(driver).getShotCount());

		Play.tap(driver, "pauseBounds");
		Play.tap(driver, (Rectangle) Play.get(menu, "upBounds"));
		assertEquals("BoardScreen", driver.screen());
		Play.tap(driver, "backBounds");
		assertSame("the store leads back into the level", screen, driver.game().getScreen());

		Play.tap(driver, "pauseBounds");
		Play.tap(driver, (Rectangle) Play.get(menu, "leftBounds"));
		assertEquals("LevelSelectScreen", driver.screen());
	}

	@Test
	public void aSuccessBulletFromTheSlotWinsAtOnce() {
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		// Saved before the driver starts so that the game reads it: grade 6, with 2 bullets only
		// in count index 5.
		ProgressData stock = new ProgressData();
		stock.storeGrade = 6;
		stock.bulletCounts = new int[] { 0, 0, 0, 0, 0, 2 };
		SaveManager.saveProgress(menu, stock);
		Object screen = startLevelOne();
		Rectangle[] slots = (Rectangle[]) Play.get(Play.get(screen, "bulletSelector"), "slotBounds");
		// Slot 6 picks the bullet counted at index 5. One shot saves both pairs and leaves 1 in
		// stock.
		Play.tap(driver, slots[6]);
		Play.shoot(driver, 420, 300);
		LevelWorld level = Play.level(driver);
		assertEquals(2, level.getSavedCount(true));
		assertEquals(2, level.getSavedCount(false));
		assertEquals(1, ((GameData) Play.get(driver.game(), "gameData")).getProgress().bulletCounts[5]);
		SpriteBatch batch = (SpriteBatch) Play.get(screen, "batch");
		// After the frames, the batch colour is back to full alpha.
		assertEquals("the dimmed empty slots and the star's fade leave the colour", 1f, batch.getColor().a, 0f);
	}
}
