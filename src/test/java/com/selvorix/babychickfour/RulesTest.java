/*
 * Checks TextCodec's round trip, the bounds and best-score rule of SaveManager's level records,
 * and how FocusRing skips and wraps.
 */
package com.selvorix.babychickfour;

import static org.junit.Assert.*;

import com.selvorix.EB.frame.LevelEntry;
import com.selvorix.codec.TextCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the shell's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void textCodecRoundTripAndEmptyMarker() {
		assertEquals("043045", TextCodec.encode("AB"));
		assertEquals("bomber12,0,7", TextCodec.decode(TextCodec.encode("bomber12,0,7")));
		// Empty text encodes to a non-empty marker that decodes back to empty.
		assertEquals("082012", TextCodec.encode(""));
		assertEquals("", TextCodec.decode("082012"));
		int[] ints = new int[3];
		// parseInts fills the array it is given, here sized to the three joined numbers, and the 0
		// survives.
		TextCodec.parseInts(TextCodec.joinInts(new int[] { 4, 0, 99 }), ints);
		assertArrayEquals(new int[] { 4, 0, 99 }, ints);
	}

	@Test
	public void levelRecordsKeepBoundsAndTheBestScore() {
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		LevelEntry outside = new LevelEntry();
		outside.level = 73;
		outside.score = 10;
		// Levels 73 and 0 are refused, while 72 is accepted below.
		assertFalse(SaveManager.saveLevel(menu, outside));
		outside.level = 0;
		assertFalse(SaveManager.loadLevel(outside));

		LevelEntry entry = new LevelEntry();
		entry.level = 72;
		entry.score = 50;
		entry.stars = 3;
		SaveManager.saveLevel(menu, entry);
		entry.score = 40;
		entry.stars = 1;
		// This lower second result does not replace the first, so 50 and 3 stars come back.
		SaveManager.saveLevel(menu, entry);
		LevelEntry back = new LevelEntry();
		back.level = 72;
		assertTrue(SaveManager.loadLevel(back));
		assertEquals(50, back.score);
		assertEquals(3, back.stars);
		assertTrue("above the bought licence", back.locked);
	}

	@Test
	public void focusRingSkipsAndWraps() {
		BabyChickFour menu = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		FocusRing ring = new FocusRing(menu, 7);
		// The ring starts on 1 of 7: back wraps to 7 and on wraps to 1; from 6, skipping 7 wraps
		// to 1; from 1, back past 7 and 6 lands on 5.
		ring.movePrevious();
		assertEquals(7, ring.getSelected());
		ring.moveNext();
		assertEquals(1, ring.getSelected());
		ring.moveNextSkipping(new int[] { 2, 3, 4, 5 });
		assertEquals(6, ring.getSelected());
		ring.moveNextSkipping(new int[] { 7 });
		assertEquals(1, ring.getSelected());
		ring.movePreviousSkipping(new int[] { 7, 6 });
		assertEquals(5, ring.getSelected());
	}
}
