/*
 * Robolectric tests that drive the game frame by frame through GameDriver and read or set private
 * fields with the Play helpers. They cover opening the catch-eggs round after a chapter's last
 * level and crediting the eggs caught, the stop and bomb hazards, the store button and season art,
 * and the ending after the last chapter. openRound opens a round with its hazards killed, and
 * dropOnCart places one item so it lands on the cart on the next frame.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.EB.frame.GameData;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.SaveManager;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.game.FallingItem;
import com.selvorix.host.GameDriver;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The catch-eggs round and the ending. */
@RunWith(RobolectricTestRunner.class)
public class CatchTest {
	private GameDriver driver;

	/**
	 * Starts a fresh driver, opens the round for the given chapter and kills every hazard, so only
	 * items a test drops can reach the cart.
	 */
	private Object openRound(int chapter) {
		driver = new GameDriver(0);
		driver.frames(10);
		driver.game().openCatchEggScreen(chapter);
		driver.frames(10);
		assertEquals("GameScreen", driver.screen());
		Object round = driver.game().getScreen();
		for (Object hazard : (ArrayList<?>) Play.get(round, "bombs"))
			((FallingItem) hazard).kill();
		return round;
	}

	/** Puts a falling item where it meets the cart on the next frame; no other hazard falls. */
	private void dropOnCart(Object round, FallingItem item) {
		Object cart = Play.get(round, "cart");
		// Revives the item, zeroes its delay and sideways speed, and starts it half the coach
		// height above the cart's bob height at the cart's x.
		Play.set(item, "dead", false);
		Play.set(item, "triggerTime", 0f);
		Play.set(item, "velocityX", 0f);
		Play.set(item, "startY", (Float) Play.get(cart, "bobY") + (Float) Play.get(cart, "coachHeight") / 2);
		item.getPosition().x = (Float) Play.get(cart, "cartX");
	}

	@Test
	public void afterTheChaptersLastLevelTheRoundCreditsEggsOnce() {
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		// Saves levels 1 to 17 with a score, so the play button opens level 18.
		for (int i = 1; i <= 17; i++) {
			LevelEntry cleared = new LevelEntry();
			cleared.level = i;
			cleared.score = 100;
			SaveManager.saveLevel(menu, cleared);
		}
		driver = new GameDriver(0);
		driver.frames(10);
		Play.tap(driver, "playBounds");
		assertEquals(18, Play.get(driver.game().getScreen(), "levelNumber"));
		// Two shots, then 500 frames for the level to settle and its result panel to appear.
		Play.shoot(driver, 260, 260);
		Play.shoot(driver, 345, 150);
		driver.frames(500);
		Object panel = Play.get(driver.game().getScreen(), "resultPanel");
		Play.tap(driver, (Rectangle) Play.get(panel, "nextBounds"));
		assertEquals("the first tap closes the award board", "GameScreen2", driver.screen());
		driver.frames(300);
		// After the award board closes, a second tap on next opens the catch-eggs round.
		Play.tap(driver, (Rectangle) Play.get(panel, "nextBounds"));
		assertEquals("GameScreen", driver.screen());

		Object round = driver.game().getScreen();
		Object cart = Play.get(round, "cart");
		// A touch at x 700 runs the cart to the end of its rail; moving to 200 and releasing must
		// leave it where it was at release.
		driver.touch(MotionEvent.ACTION_DOWN, 700, 300);
		driver.frames(150);
		assertEquals("the cart runs to the finger, as far as the rail goes", Play.get(cart, "maxX"), Play.get(cart, "cartX"));
		driver.touch(MotionEvent.ACTION_MOVE, 200, 300);
		driver.frames(10);
		driver.touch(MotionEvent.ACTION_UP, 200, 300);
		float stoppedAt = (Float) Play.get(cart, "cartX");
		driver.frames(30);
		assertEquals("released, it stops", stoppedAt, (Float) Play.get(cart, "cartX"), 0.01f);

		ProgressData progress = ((GameData) Play.get(driver.game(), "gameData")).getProgress();
		// Egg balance and store grade before the round, to check that only the caught eggs are
		// added.
		int balance = progress.eggCount, grade = progress.storeGrade;
		driver.frames(10 * 60);
		assertEquals(true, Play.get(round, "running"));
		// After 10 seconds one egg is dropped on the cart, so at least one is caught before the
		// 15-second round ends.
		dropOnCart(round, (FallingItem) ((ArrayList<?>) Play.get(round, "eggs")).get(0));
		driver.frames(3 * 60);
		assertEquals("15 seconds in chapter 1", false, Play.get(round, "running"));
		int caught = (Integer) Play.get(round, "score");
		assertTrue(caught >= 1);
		assertEquals(balance + caught, SaveManager.getEggCount());
		assertEquals("the unlocked bullet types stay", grade, SaveManager.getStoreGrade());
		// The round is recorded as played for chapter 1.
		assertTrue(SaveManager.isChapterEggGame(1));

		Play.tap(driver, (Rectangle) Play.get(round, "backButton"));
		assertEquals("LevelSelectScreen", driver.screen());
		Play.tap(driver, ((Rectangle[]) Play.get(driver.game().getScreen(), "levelBounds"))[17]);
		assertEquals(18, Play.get(driver.game().getScreen(), "levelNumber"));
		// With the round already played, nextLevel does not reopen it: a toast shows and the level
		// screen stays.
		Play.call(driver.game().getScreen(), "nextLevel");
		driver.frames(10);
		assertEquals("played once, not offered again: level 19 asks for the full version", "抱歉，购买失败，欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertEquals("GameScreen2", driver.screen());
	}

	@Test
	public void aStopItemHaltsTheCartAndABombEndsTheRound() {
		Object round = openRound(3);
		ArrayList<?> hazards = (ArrayList<?>) Play.get(round, "bombs");
		FallingItem stop = (FallingItem) hazards.get(0);
		// Variant 1 is the stop item; dropped on the cart it halts it for about five seconds.
		stop.setVariant(1);
		dropOnCart(round, stop);
		driver.frames(2);
		Object cart = Play.get(round, "cart");
		assertEquals(true, Play.get(cart, "stopped"));
		driver.frames(5 * 60 + 5);
		assertEquals(false, Play.get(cart, "stopped"));

		FallingItem bomb = (FallingItem) hazards.get(1);
		// Variant 2 is the bomb: it freezes the round, which ends about a second later.
		bomb.setVariant(2);
		dropOnCart(round, bomb);
		driver.frames(2);
		assertEquals(true, Play.get(round, "frozen"));
		driver.frames(61);
		assertEquals(false, Play.get(round, "running"));
		Play.tap(driver, (Rectangle) Play.get(round, "storeButton"));
		assertEquals("BoardScreen", driver.screen());
		// The chapter's art is already loaded, so the screen switches without waiting any frames.
		driver.game().openCatchEggScreen(3);
		assertEquals("its art loaded, the round opens at once", "GameScreen", driver.screen());
		GameAtlases assets = (GameAtlases) Play.get(driver.game().getScreen(), "assets");
		assets.loadCatch(4);
		assertTrue("season 4 is spring", assets.isCatchReady(4));
	}

	@Test
	public void afterTheLastChapterNextShowsTheEndingUntilATouch() {
		Object round = openRound(3);
		FallingItem bomb = (FallingItem) ((ArrayList<?>) Play.get(round, "bombs")).get(0);
		bomb.setVariant(2);
		dropOnCart(round, bomb);
		driver.frames(70);
		// After the last chapter's round, next plays the ending; a centre key press leads to
		// chapter select, and the game-over screen also returns there after a tap.
		Play.tap(driver, (Rectangle) Play.get(round, "nextButton"));
		assertEquals("IntroScreen", driver.screen());
		driver.frames(120);
		driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
		driver.frames(10);
		assertEquals("ChapterSelectScreen", driver.screen());
		driver.game().openGameOverScreen();
		driver.frames(60);
		driver.tap(400, 240);
		driver.frames(10);
		assertEquals("ChapterSelectScreen", driver.screen());
	}
}
