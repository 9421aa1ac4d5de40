/*
 * Start command for the menus: launches BabyChickFour in Robolectric as Android would, then runs
 * the steps given in -Dinput (see Script), and after the launch and each step prints the activity
 * on top and saves what it shows as target/menu-N.png.
 */
package com.selvorix.host;

import com.selvorix.babychickfour.BabyChickFour;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuRun {
	@Test
	public void run() throws Exception {
		ActivityStack stack = new ActivityStack(Robolectric.buildActivity(BabyChickFour.class).setup());
		String[] steps = System.getProperty("input", "").split(";");
		for (int i = 0; i <= steps.length; i++) {
			if (i > 0 && steps[i - 1].trim().length() > 0) {
				Script.run(steps[i - 1], stack);
				stack.settle();
			}
			if (stack.isEmpty()) {
				System.out.println("step " + i + ": the app has closed");
				return;
			}
			stack.savePng("target/menu-" + i + ".png");
			System.out.println("step " + i + (i > 0 ? " (" + steps[i - 1].trim() + ")" : "") + ": "
					+ stack.top().getClass().getSimpleName() + " shown, toast: " + ShadowToast.getTextOfLatestToast()
					+ ", saved target/menu-" + i + ".png");
		}
	}
}
