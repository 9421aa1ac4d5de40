/*
 * Opens the store in start mode 1 with 100 eggs and grade 6 saved beforehand, then checks buying
 * by tap and by Enter, Cancel's rollback, Back keeping a purchase, mode changes by level, Enter's
 * focus rules, and an unpaid egg purchase.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import com.badlogic.gdx.math.Rectangle;
import com.selvorix.EB.frame.ProgressData;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.FormBuyEgg;
import com.selvorix.babychickfour.FormGame;
import com.selvorix.babychickfour.SaveManager;
import com.selvorix.host.GameDriver;
import com.selvorix.host.Script;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store from start mode 1 (mode 5: its Back ends FormGame). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private GameDriver driver;

	@Before
	public void eggsAndUnlockedBullets() {
		// Progress must be saved before the driver starts so that the store reads it.
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		ProgressData state = new ProgressData();
		state.eggCount = 100;
		state.storeGrade = 6;
		SaveManager.saveProgress(menu, state);
		driver = new GameDriver(1);
		driver.frames(10);
		assertEquals("BoardScreen", driver.screen());
	}

	private Rectangle cell(int index) {
		return ((Rectangle[]) Play.get(driver.game().getScreen(), "cellRects"))[index];
	}

	@Test
	public void buyKeptAfterBackAndCancelDiscards() {
		// Cell 2 costs 8 eggs (100 to 92) and adds one bullet at index 2.
		Play.tap(driver, cell(2));
		Play.tap(driver, "buyRect");
		ProgressData state = (ProgressData) Play.get(driver.game().getScreen(), "progress");
		assertEquals(92, state.eggCount);
		assertEquals(1, state.bulletCounts[2]);
		Play.tap(driver, cell(0));
		driver.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("Enter buys the touched cell", 1, state.bulletCounts[0]);
		// Cancel swaps in a fresh progress object with the starting 100 eggs and no purchases, so
		// the field is read again.
		Play.tap(driver, "cancelRect");
		state = (ProgressData) Play.get(driver.game().getScreen(), "progress");
		assertEquals(100, state.eggCount);
		assertEquals(0, state.bulletCounts[2]);

		// Cell 1 costs 2 eggs. Back finishes the form, and the saved egg count is 98.
		Play.tap(driver, cell(1));
		Play.tap(driver, "buyRect");
		Play.tap(driver, "backBounds");
		assertTrue(driver.form.isFinishing());
		assertEquals(98, SaveManager.getEggCount());
	}

	@Test
	public void afterLevel72TheStoreKeepsReplay() {
		Object store = driver.game().getScreen();
		// Going by the asserts, setMode(3, 72) keeps mode 3, and setMode(4, 73) switches the store
		// to mode 1.
		Play.call(store, "setMode", 3, 72);
		assertEquals(3, Play.get(store, "mode"));
		Play.call(store, "setMode", 4, 73);
		assertEquals(1, Play.get(store, "mode"));
	}

	@Test
	public void enterWithNoPageFocusedStaysInTheStore() {
		// Saves reset progress, then starts a new driver. Enter with nothing focused stays in the
		// store, while Enter after DPAD_RIGHT opens FormBuyEgg.
		SaveManager.reset();
		SaveManager.save(driver.form);
		driver = new GameDriver(1);
		driver.frames(10);
		driver.key(KeyEvent.KEYCODE_ENTER);
		driver.frames(10);
		assertEquals("BoardScreen", driver.screen());
		driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.key(KeyEvent.KEYCODE_ENTER);
		assertTrue(driver.stack.top() instanceof FormBuyEgg);
	}

	@Test
	public void eggPurchaseUnpaidLeavesTheBalance() {
		Play.tap(driver, "eggBuyRect");
		assertTrue(driver.stack.top() instanceof FormBuyEgg);
		// Answering "ok" with no payment shows the failure toast, returns to FormGame and leaves
		// the 100 eggs.
		Script.run("ok", driver);
		driver.frames(5);
		assertEquals("抱歉，购买失败，欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertTrue(driver.stack.top() instanceof FormGame);
		assertEquals(100, ((ProgressData) Play.get(driver.game().getScreen(), "progress")).eggCount);
	}
}
