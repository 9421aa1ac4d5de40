/*
 * Drives the menu app through ActivityStack with Script steps, then checks private view fields
 * read by reflection, drawn texts, toasts and SaveManager. Each test starts with the menu alone on
 * a fresh stack, and run settles the stack after every step, so requested activities open and
 * finished ones close before the next step.
 */
package com.selvorix.babychickfour;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.host.ActivityStack;
import com.selvorix.host.Script;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android shell's jobs, each run from the launcher as Android would (see ActivityStack).
 * Screen points are for the 800x480 test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	private ActivityStack stack;

	/**
	 * Only fields declared on the object's own runtime class are found, not a superclass's; any
	 * reflection failure becomes a RuntimeException that fails the test.
	 */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private View view() {
		return ((android.view.ViewGroup) stack.top().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void run(String steps) {
		for (String step : steps.split(";")) {
			Script.run(step, stack);
			stack.settle();
		}
	}

	/** The texts a view draws, caught by a canvas that records drawText. */
	static ArrayList<String> drawnTexts(View view) {
		// Only the drawText(String, float, float, Paint) overload is caught, drawn onto an 800x480
		// bitmap.
		final ArrayList<String> texts = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Before
	public void launch() {
		stack = new ActivityStack(Robolectric.buildActivity(BabyChickFour.class).setup());
	}

	private void toMenu() {
		// Waits out the splash instead of tapping: 2000 ms reaches animState 1, and 4000 more
		// reaches 0, the menu.
		run("wait:2000;wait:4000");
		assertEquals(0, field(view(), "animState"));
	}

	@Test
	public void splashThenMenuWithFocusAndPopup() {
		// State 3 at launch, 1 after 2000 ms, and a tap jumps straight to 0.
		assertEquals(3, field(view(), "animState"));
		run("wait:2000");
		assertEquals(1, field(view(), "animState"));
		run("tap:400,240");
		assertEquals(0, field(view(), "animState"));
		FocusRing ring = (FocusRing) field(view(), "focusRing");
		assertEquals(1, ring.getSelected());
		// From item 1, right goes to 6, because items 2 to 5 belong to the closed popup.
		run("key:" + KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("the closed popup's items are skipped", 6, ring.getSelected());
		run("tap:740,445");
		assertEquals(true, field(view(), "menuOpen"));
		// With the popup opened at 740,445, left from 6 reaches 5.
		run("key:" + KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(5, ring.getSelected());
		run("tap:740,445");
		assertEquals(false, field(view(), "menuOpen"));
	}

	@Test
	public void startAndStoreStayShutBehindTheLicenceCheck() {
		toMenu();
		// Start, then the popup's store item: without a licence neither opens an activity.
		run("tap:400,326;tap:740,445;tap:300,445");
		assertFalse(GameResources.isLicensed());
		assertEquals(1, stack.size());
	}

	@Test
	public void settingsSaveOrDropAndReset() {
		toMenu();
		run("tap:740,445;tap:410,445");
		assertTrue(stack.top() instanceof FormSetup);
		// These taps turn sound and music off and pick base map 3, then 740,445 saves and returns.
		run("tap:445,143;tap:445,198;tap:565,253;tap:740,445");
		assertTrue(stack.top() instanceof BabyChickFour);
		// load reads the stored values back, so the asserts check what was written.
		SaveManager.load(stack.top());
		assertFalse(SaveManager.isSoundOn());
		assertFalse(SaveManager.isBgMusicOn());
		assertEquals(3, SaveManager.getBaseMap());

		// Sound is changed again, but Back at 60,445 closes without saving, so it stays off.
		run("tap:740,445;tap:410,445;tap:325,143;tap:60,445");
		SaveManager.load(stack.top());
		assertFalse("Back drops the change", SaveManager.isSoundOn());

		LevelEntry entry = new LevelEntry();
		entry.level = 2;
		entry.score = 90;
		SaveManager.saveLevel(stack.top(), entry);
		// 475,313 asks for a reset, and the ok step confirms it in the dialog.
		run("tap:740,445;tap:410,445;tap:475,313");
		run("ok");
		SaveManager.load(stack.top());
		SaveManager.loadLevel(entry);
		// The reset clears the stored score of 90, yet sound stays off.
		assertEquals(0, entry.score);
		assertFalse(SaveManager.isSoundOn());
	}

	@Test
	public void helpPagesByTouchAndKeys() {
		toMenu();
		run("tap:740,445;tap:520,445");
		View help = view();
		assertEquals(1, field(help, "page"));
		run("tap:40,240");
		assertEquals("no page before the first", 1, field(help, "page"));
		// Two right-edge taps reach page 3, Enter on the focused next button reaches 4, and the
		// last tap finds no next page.
		run("tap:760,240;tap:760,240;key:" + KeyEvent.KEYCODE_ENTER + ";tap:760,240");
		assertEquals(4, field(help, "page"));
		assertTrue(drawnTexts(help).contains("第4页/共4页"));
		// With next hidden on the last page, focus moves to button 3, and Enter there goes back to
		// page 3.
		assertEquals("focus leaves the hidden next", 3, ((FocusRing) field(help, "buttons")).getSelected());
		run("key:" + KeyEvent.KEYCODE_ENTER);
		assertEquals(3, field(help, "page"));
		run("tap:60,445");
		assertTrue(stack.top() instanceof BabyChickFour);
	}

	@Test
	public void aboutShowsNameAndVersionAndClosesOnTouch() {
		toMenu();
		run("tap:740,445;tap:630,445");
		assertTrue(stack.top() instanceof FormAbout);
		ArrayList<String> texts = drawnTexts(view());
		assertTrue(texts.contains("游戏名称：BabyChickFour"));
		assertTrue(texts.contains("游戏版本：1.0"));
		run("tap:400,240");
		assertTrue(stack.top() instanceof BabyChickFour);
	}

	@Test
	public void exitAsksFirst() {
		toMenu();
		// Back first asks: cancel keeps the menu, and ok finishes it and empties the stack.
		run("back;cancel");
		assertFalse(stack.top().isFinishing());
		run("back;ok");
		assertTrue(stack.isEmpty());
	}

	@Test
	public void buyEggsUnpaidFailsAndCancelAborts() {
		SaveManager.addEggCount(stack.top(), 7);
		stack.push(Robolectric.buildActivity(FormBuyEgg.class).setup());
		// Picks the first offer and confirms; the purchase answers unpaid, so the failure toast
		// shows, the form closes and the 7 eggs stay.
		run("choose:0;ok");
		assertEquals("抱歉，购买失败，欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertTrue(stack.top() instanceof BabyChickFour);
		assertEquals(7, SaveManager.getEggCount());
		stack.push(Robolectric.buildActivity(FormBuyEgg.class).setup());
		run("cancel");
		assertEquals("欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertTrue(stack.top() instanceof BabyChickFour);
	}

	@Test
	public void buyFullUnpaidFailsAndStaysUnlicensed() {
		// Opening the form starts the purchase at once; after it fails, the form closes and level
		// 19 stays locked.
		stack.push(Robolectric.buildActivity(FormBuyFull.class).setup());
		assertEquals("抱歉，购买失败，欢迎下次购买。", ShadowToast.getTextOfLatestToast());
		assertTrue(stack.top() instanceof BabyChickFour);
		assertFalse(SaveManager.isLicensed());
		LevelEntry entry = new LevelEntry();
		entry.level = 19;
		SaveManager.loadLevel(entry);
		assertTrue(entry.locked);
	}

	@Test
	public void saveThenLoadGivesBackTheData() {
		SaveManager.setSoundOn(false);
		SaveManager.setBaseMap(2);
		SaveManager.addEggCount(stack.top(), 55);
		LevelEntry entry = new LevelEntry();
		entry.level = 5;
		entry.shots = 3;
		entry.score = 120;
		entry.stars = 2;
		entry.eggs = 1;
		entry.eagles = 4;
		SaveManager.saveLevel(stack.top(), entry);
		// reset clears what SaveManager holds, so after load each value must come from storage;
		// the saved level 5 also becomes the last level.
		SaveManager.reset();
		SaveManager.load(stack.top());
		assertFalse(SaveManager.isSoundOn());
		assertEquals(2, SaveManager.getBaseMap());
		assertEquals(55, SaveManager.getEggCount());
		assertEquals(5, SaveManager.getLastLevel());
		LevelEntry back = new LevelEntry();
		back.level = 5;
		SaveManager.loadLevel(back);
		assertEquals(120, back.score);
		assertEquals(3, back.shots);
		assertEquals(2, back.stars);
		assertEquals(4, back.eagles);
		assertTrue(back.completed);
		assertFalse(back.locked);
	}
}
