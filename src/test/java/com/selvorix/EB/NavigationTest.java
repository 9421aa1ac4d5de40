/*
 * Walks the chapter select screen: a drag scrolls and is capped, Store, Back, Play and Exit, and
 * tapping a chapter opens its level list. Progress is seeded through SaveManager from a
 * BabyChickFour activity before a fresh GameDriver reads it. The second test checks that locked
 * levels stay shut and that a failed licence purchase leaves level 19 locked.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.FormGame;
import com.selvorix.babychickfour.SaveManager;
import com.selvorix.host.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chapter select and the level list, from FormGame in start mode 0. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/**
	 * A fresh driver in start mode 0 needs 10 frames to reach chapter select, and the assert fails
	 * early if it does not.
	 */
	private GameDriver start() {
		GameDriver driver = new GameDriver(0);
		driver.frames(10);
		assertEquals("ChapterSelectScreen", driver.screen());
		return driver;
	}

	/**
	 * Writes a score of 100 for the level through SaveManager. A driver started afterwards sees it
	 * as cleared.
	 */
	private static void recordCleared(int level) {
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		LevelEntry entry = new LevelEntry();
		entry.level = level;
		entry.score = 100;
		SaveManager.saveLevel(menu, entry);
	}

	@Test
	public void chaptersScrollOpenPlayAndBack() {
		GameDriver driver = start();
		Vector3 scroll = (Vector3) Play.get(driver.game().getScreen(), "scrollPos");
		float before = scroll.x;
		// A leftward drag released as a fling raises scroll.x, and it does not count as a tap on a
		// chapter.
		driver.drag(600, 184, 250, 184, 5, true);
		driver.frames(30);
		assertTrue(scroll.x > before);
		assertEquals("a drag opens nothing", "ChapterSelectScreen", driver.screen());
		driver.drag(250, 184, 600, 184, 5, true);
		// The opposite fling's velocity is held at -40, within 1.
		assertEquals("a fling back is capped too", -40f, (Float) Play.get(driver.game().getScreen(), "scrollVelocity"), 1f);

		Play.tap(driver, "storeButtonBounds");
		assertEquals("BoardScreen", driver.screen());
		Play.tap(driver, "backBounds");
		assertEquals("ChapterSelectScreen", driver.screen());
		Play.tap(driver, "playBounds");
		assertEquals("GameScreen2", driver.screen());
		assertEquals(1, Play.get(driver.game().getScreen(), "levelNumber"));

		driver = start();
		// The chapter at (225, 184) opens its level list, and the hardware back key returns from
		// it.
		driver.tap(225, 184);
		driver.frames(10);
		assertEquals("LevelSelectScreen", driver.screen());
		driver.back();
		driver.frames(10);
		assertEquals("ChapterSelectScreen", driver.screen());
		Play.tap(driver, "backButtonBounds");
		// Back on chapter select finishes the hosting form, both from its button and from the back
		// key below.
		assertTrue(driver.form.isFinishing());

		driver = start();
		driver.back();
		assertTrue(driver.form.isFinishing());
	}

	@Test
	public void levelListOpensOnlyUnlockedAndBoughtLevels() {
		GameDriver driver = start();
		driver.tap(225, 184);
		driver.frames(10);
		Rectangle[] cards = (Rectangle[]) Play.get(driver.game().getScreen(), "levelBounds");
		// Card 1 is level 2, which stays shut while level 1 is not completed. Card 0 is level 1,
		// which opens.
		Play.tap(driver, cards[1]);
		assertEquals("level 1 is not completed", "LevelSelectScreen", driver.screen());
		Play.tap(driver, "storeBounds");
		assertEquals("BoardScreen", driver.screen());
		Play.tap(driver, "backBounds");
		assertEquals("LevelSelectScreen", driver.screen());
		Play.tap(driver, cards[0]);
		assertEquals("GameScreen2", driver.screen());

		// With level 18 cleared, Play aims at level 19. The licence purchase fails with a toast,
		// FormGame stays on top, and level 19 stays locked.
		recordCleared(18);
		driver = start();
		Play.tap(driver, "playBounds");
		assertEquals("Play resumes at 19, past the bought licence", "ChapterSelectScreen", driver.screen());
		assertEquals("抱歉，购买失败，欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.stack.top() instanceof FormGame);
		assertTrue(((GameData) Play.get(driver.game(), "gameData")).getLevel(19).locked);
		Play.tap(driver, "backButtonBounds");
		assertTrue(driver.form.isFinishing());
	}
}
