/*
 * Start command for the game: launches BabyChickFour (resources and saves load there), then
 * FormGame in start mode -Dmode (0 chapters, 1 store) through the GPU stand-in, runs the steps
 * given in -Dinput (see Script; "frames:n" draws n frames) and prints the screen shown after the
 * start and after each step.
 */
package com.selvorix.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRun {
	@Test
	public void run() {
		GameDriver driver = new GameDriver(Integer.parseInt(System.getProperty("mode", "0")));
		driver.frames(10);
		String[] steps = System.getProperty("input", "").split(";");
		for (int i = 0; i <= steps.length; i++) {
			if (i > 0 && steps[i - 1].trim().length() > 0) {
				Script.run(steps[i - 1], driver);
				driver.frames(1);
			}
			System.out.println("step " + i + (i > 0 ? " (" + steps[i - 1].trim() + ")" : "") + ": "
					+ (driver.stack.isEmpty() || driver.form.isFinishing() ? "FormGame has finished"
							: driver.stack.top().getClass().getSimpleName() + " on top, screen " + driver.screen())
					+ ", toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
