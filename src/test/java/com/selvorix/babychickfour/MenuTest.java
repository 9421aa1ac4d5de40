package com.selvorix.babychickfour;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void launches() {
		BabyChickFour a = Robolectric.buildActivity(BabyChickFour.class).setup().get();
		FormBuyFull f = Robolectric.buildActivity(FormBuyFull.class).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " fin " + f.isFinishing());
	}
}
