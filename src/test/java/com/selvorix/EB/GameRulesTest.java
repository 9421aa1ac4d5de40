/*
 * Checks GameData's level unlocking and chapter totals on a store with no context, then calls
 * GameScreen2's private bonus, rating and award methods through reflection on level 1, opened from
 * chapter select.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import com.selvorix.EB.frame.ChapterStats;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.host.GameDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level list's unlocking and totals, and a level's bonus, rating and award rules. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	@Test
	public void levelsUnlockInOrderAndChaptersAddUp() {
		GameData data = new GameData(null);
		// Only level 1 starts unlocked. 0 and 73 are outside the level range.
		assertTrue(data.isLevelUnlocked(1));
		assertFalse(data.isLevelUnlocked(2));
		assertFalse(data.isLevelUnlocked(0));
		assertFalse(data.isLevelUnlocked(73));
		data.getLevel(1).completed = true;
		data.getLevel(1).score = 70;
		data.getLevel(1).stars = 1;
		data.getLevel(18).completed = true;
		data.getLevel(18).score = 200;
		data.getLevel(18).stars = 3;
		// Level 19 opens because level 18 is completed, even though 19 has a score but no
		// completion of its own.
		data.getLevel(19).score = 999;
		assertTrue(data.isLevelUnlocked(2));
		assertTrue(data.isLevelUnlocked(19));
		ChapterStats first = new ChapterStats();
		data.fillChapterStats(0, first);
		// Chapter 0 adds up levels 1 and 18: 2 completed, 70 + 200 = 270 points, and 1 + 3 = 4
		// bonus from their stars.
		assertEquals(2, first.completedCount);
		assertEquals(270, first.scoreTotal);
		assertEquals(4, first.bonusTotal);
		ChapterStats none = new ChapterStats();
		none.scoreTotal = 5;
		// Filling chapter 4 leaves the preset scoreTotal of 5 as it was.
		data.fillChapterStats(4, none);
		assertEquals(5, none.scoreTotal);
	}

	@Test
	public void bonusRatingAndAward() {
		GameDriver driver = new GameDriver(0);
		driver.frames(10);
		Play.tap(driver, "playBounds");
		Object level = driver.game().getScreen();
		// Arguments are level and shots. 2 shots give 70, 3 give 50, 9 give 10, and level 0 gives
		// nothing.
		assertEquals("2 shots of 3", 70, Play.call(level, "calcShotBonus", 1, 2));
		assertEquals(50, Play.call(level, "calcShotBonus", 1, 3));
		assertEquals("7 or more shots", 10, Play.call(level, "calcShotBonus", 1, 9));
		assertEquals(0, Play.call(level, "calcShotBonus", 0, 2));
		// Ratings step at 121, 91 and 70 points. 60 gives 0, while 91 gives 2.
		assertEquals(3, Play.call(level, "calcRating", 1, 121));
		assertEquals(2, Play.call(level, "calcRating", 1, 91));
		assertEquals(1, Play.call(level, "calcRating", 1, 70));
		assertEquals("thresholds are strict", 0, Play.call(level, "calcRating", 1, 60));

		ProgressData progress = ((GameData) Play.get(driver.game(), "gameData")).getProgress();
		// Level 4 awards nothing. The first award for level 5 sets storeGrade to 1 and gives 8
		// iron bullets in slot 0. A second call returns 0.
		assertEquals(0, Play.call(level, "computeAward", 4));
		assertEquals("level 5 first awards iron bullets", 1, Play.call(level, "computeAward", 5));
		assertEquals(1, progress.storeGrade);
		assertEquals(8, progress.bulletCounts[0]);
		assertEquals("awarded once", 0, Play.call(level, "computeAward", 5));
	}
}
