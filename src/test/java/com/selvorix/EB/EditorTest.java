/*
 * Drives the level editor through a GameDriver with touches given in editor world units, and reads
 * the editor's state back through Play's reflection helpers. The first test places, moves and
 * tunes a ball, then deletes, saves and clears, goes Back, and opens the saved map as level 0. The
 * other two tests build a BodyPalette, ButtonPanel and LevelWorld directly, to check hit tests,
 * slider clamping and a save-then-load round trip. The setup deletes the saved map before each
 * test, so the editor starts from its default layout.
 */
package com.selvorix.EB;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.World.WorldObject;
import com.selvorix.EB.frame.EB_Const.BodyName;
import com.selvorix.EB.frame.EB_Const.BtnType;
import com.selvorix.EB.widget.BodyPalette;
import com.selvorix.EB.widget.ButtonPanel;
import com.selvorix.atlas.DesignAtlas;
import com.selvorix.atlas.GameAtlases;
import com.selvorix.host.GameDriver;
import java.io.File;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level editor (its entries on the chapter screen are hidden, so EBGame opens it). */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private GameDriver driver;

	@Before
	public void sdcard() {
		// Makes sure the directory for saving exists, and deletes any earlier map, so the editor
		// shows its 4-object default layout.
		new File("/sdcard").mkdirs();
		new File("/sdcard/level.map").delete();
		driver = new GameDriver(0);
		driver.frames(10);
	}

	/** Editor world units to screen pixels: the view is 42.7 x 24 units from x -1.35. */
	private void touch(int action, float x, float y) {
		// X runs from -1.35 to 41.35 across 800 px, and y is flipped at 20 px a unit, so y 24 is
		// the top edge. For example, x 25 gives 26.35 * 800 / 42.7 ≈ 493.7 px, and y 15 gives 180
		// px.
		driver.touch(action, (x + 1.35f) * 800 / 42.7f, (24 - y) * 20);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// The midpoint move gives the editor a move event between the press and the release.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	private ArrayList<?> objects(Object screen) {
		return (ArrayList<?>) Play.get(Play.get(screen, "level"), "objects");
	}

	@Test
	public void placeEditSaveAndPlayAsLevelZero() {
		driver.game().openDesignScreen();
		driver.frames(5);
		Object editor = driver.game().getScreen();
		assertEquals("LevelEditorScreen", driver.screen());
		assertEquals("no saved map: the default layout", 4, objects(editor).size());

		// A drag from the palette's ball cell onto the canvas appends a DynamicBall after the 4
		// default objects, at index 4, and selects it.
		drag(1.25f, 8.75f, 25, 15);
		WorldObject ball = (WorldObject) objects(editor).get(4);
		assertEquals(BodyName.DynamicBall, ball.getBodyName());
		assertSame(ball, Play.get(editor, "selected"));
		// A drag that starts on the selected ball moves it to where the drag ends.
		drag(25, 15, 28, 16);
		assertEquals(28, ball.getX(), 0.1f);
		assertEquals(16, ball.getY(), 0.1f);

		// The spin slider sits at x -0.675, and a drag up to y 6 sets the angle to 180.
		drag(-0.675f, 1, -0.675f, 6);
		assertEquals("the spin slider halfway", 180, ball.getAngle(), 1);
		drag(40.675f, 13, 40.675f, 15);
		assertEquals("the width slider a fifth up", 2, ball.getSizeX(), 0.01f);
		// Going by the asserts, these three keys add 0.05 to x, 5 to the angle and 0.05 to the
		// width.
		driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.key(92);
		driver.key(3);
		assertEquals(28.05f, ball.getX(), 0.1f);
		assertEquals(185, ball.getAngle(), 1);
		assertEquals(2.05f, ball.getSizeX(), 0.01f);

		// A second ball takes the count to 6, and Del then removes it because it is the current
		// selection.
		drag(1.25f, 8.75f, 30, 5);
		assertEquals(6, objects(editor).size());
		touch(MotionEvent.ACTION_DOWN, -0.675f, 21.975f);
		touch(MotionEvent.ACTION_UP, -0.675f, 21.975f);
		assertEquals("Del removes the selection", 5, objects(editor).size());

		// Save comes before Clear, and Clear only resets the editor's list, so the file still
		// holds the 2.05-wide ball when level 0 opens below.
		touch(MotionEvent.ACTION_DOWN, -0.675f, 19.275f);
		touch(MotionEvent.ACTION_UP, -0.675f, 19.275f);
		assertTrue("Save writes the map", new File("/sdcard/level.map").length() > 0);
		touch(MotionEvent.ACTION_DOWN, -0.675f, 17.925f);
		touch(MotionEvent.ACTION_UP, -0.675f, 17.925f);
		assertEquals("Clear restores the default layout", 4, objects(editor).size());
		// A press alone on Back is enough to leave the editor.
		touch(MotionEvent.ACTION_DOWN, -0.675f, 23.325f);
		driver.frames(10);
		assertEquals("Back", "ChapterSelectScreen", driver.screen());

		// Level 0 is built from the saved map, so index 4 is the ball placed above.
		driver.game().openLevel(0, 0);
		driver.frames(10);
		assertEquals("GameScreen2", driver.screen());
		LevelWorld level = Play.level(driver);
		WorldObject played = (WorldObject) ((ArrayList<?>) Play.get(level, "objects")).get(4);
		assertEquals(BodyName.DynamicBall, played.getBodyName());
		assertEquals(2.05f, played.getSizeX(), 0.01f);
	}

	@Test
	public void paletteHitTestAndSliders() {
		DesignAtlas design = (DesignAtlas) Play.get(driver.game(), "designResources");
		// Palette cells are hit-tested inside a 10-unit square. Points just past x 10 or y 10 give
		// NoObject.
		BodyPalette palette = new BodyPalette(design, 0, 10);
		assertEquals(BodyName.DynamicBall, palette.bodyAt(1.25f, 8.75f));
		assertEquals(BodyName.DynamicCross, palette.bodyAt(1.25f, 6.25f));
		assertEquals(BodyName.IronBox, palette.bodyAt(1.25f, 3.75f));
		assertEquals(BodyName.StaticVWall, palette.bodyAt(9.9f, 0.1f));
		assertEquals(BodyName.NoObject, palette.bodyAt(10.1f, 5));
		assertEquals(BodyName.NoObject, palette.bodyAt(5, 10.1f));

		// The panel spans the same x -1.35 to 41.35 and height 24 as the editor view: tools on the
		// left edge, width and height sliders on the right edge.
		ButtonPanel tools = new ButtonPanel(design, -1.35f, 41.35f, 24);
		assertEquals(BtnType.btnBack, tools.buttonAt(-0.7f, 23.5f));
		assertEquals(BtnType.btnClear, tools.buttonAt(-0.7f, 17.5f));
		assertEquals(BtnType.btnSpin, tools.buttonAt(-0.7f, 2));
		assertEquals(BtnType.btnWidth, tools.buttonAt(40.7f, 20));
		assertEquals(BtnType.btnHeight, tools.buttonAt(40.7f, 10));
		assertEquals(BtnType.btnNone, tools.buttonAt(20, 12));
		GameAtlases assets = (GameAtlases) Play.get(driver.game(), "atlases");
		assets.loadGame(0);
		// A free-standing world with no sound is used only to create a box for the sliders to
		// change.
		WorldObject box = new LevelWorld(assets, null, false).createObject(BodyName.DynamicBox, 5, 5);
		// Before bindTarget the panel has no target, so applySlider leaves the box's angle at 0.
		tools.applySlider(BtnType.btnSpin, -0.7f, 3);
		assertEquals("no target, no change", 0, box.getAngle(), 0);
		tools.bindTarget(box);
		// A y above the slider's top clamps the angle at 360.
		tools.applySlider(BtnType.btnSpin, -0.7f, 13);
		assertEquals("clamped at the top", 360, box.getAngle(), 0.01f);
		tools.applySlider(BtnType.btnHeight, 40.7f, 3.5f);
		assertEquals(2.5f, box.getSizeY(), 0.01f);
		// Width 0 at the slider's bottom is kept as 0, not raised to a minimum.
		tools.applySlider(BtnType.btnWidth, 40.7f, 0);
		assertEquals(0, box.getSizeX(), 0);
	}

	@Test
	public void aSavedLevelLoadsBackTheSameObjects() {
		GameAtlases assets = (GameAtlases) Play.get(driver.game(), "atlases");
		assets.loadGame(0);
		LevelWorld level = new LevelWorld(assets, null, false);
		// Creates one object of every BodyName. createObject may return null, and the null check
		// skips setting the angle for those names. The angle of 30 checks that angles survive the
		// file.
		level.resetObjects();
		for (BodyName name : BodyName.values()) {
			WorldObject made = level.createObject(name, 3, 4);
			if (made != null)
				made.setAngle(30);
		}
		assertTrue(level.saveLevel("/sdcard/level.map"));
		LevelWorld back = new LevelWorld(assets, null, false);
		assertTrue(back.loadLevel("/sdcard/level.map"));
		ArrayList<?> saved = (ArrayList<?>) Play.get(level, "objects");
		ArrayList<?> loaded = (ArrayList<?>) Play.get(back, "objects");
		// 20 objects come back, and the comparison is by position, so loading keeps the saved
		// order.
		assertEquals(20, loaded.size());
		for (int i = 0; i < saved.size(); i++)
			assertEquals(((WorldObject) saved.get(i)).toSaveString(), ((WorldObject) loaded.get(i)).toSaveString());
	}
}
