/*
 * Start command for the menus: launches BabyChickFour in Robolectric as Android would, then runs
 * the steps given in -Dinput (see Script), and after the launch and each step prints the activity
 * on top, whether the menu music plays, and saves what it shows as target/menu-N.png. The menu
 * music plays as a 10-minute clip, as Robolectric's MediaPlayer needs a length: each time a looping
 * clip ends, that MediaPlayer queues its restart twice, so a short clip soon floods the main looper.
 */
package com.selvorix.host;

import android.media.MediaPlayer;
import com.selvorix.babychickfour.BabyChickFour;
import com.selvorix.babychickfour.GameResources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuRun {
	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0));
		Field music = GameResources.class.getDeclaredField("musicPlayer");
		music.setAccessible(true);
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
					+ ", music " + (((MediaPlayer) music.get(null)).isPlaying() ? "on" : "off") + ", saved target/menu-" + i + ".png");
		}
	}
}
