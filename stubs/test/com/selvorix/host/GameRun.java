/*
 * Start command for the game: launches BabyChickFour (resources and saves load there), then
 * FormGame in start mode -Dmode (0 chapters, 1 store) through the GPU stand-in, runs the steps
 * given in -Dinput (see Script; "frames:n" draws n frames) and prints the screen shown after the
 * start and after each step. Two more steps open what the chapter screen keeps hidden: "editor"
 * (the level editor) and "level0" (the map the editor saves, /sdcard/level.map; the folder is
 * made if this machine has none); "round:n" opens chapter n's catch-eggs round, which otherwise
 * follows the chapter's last level.
 */
package com.selvorix.host;

import com.selvorix.EB.World.LevelWorld;
import com.selvorix.EB.screen.GameScreen;
import com.selvorix.EB.screen.GameScreen2;
import com.selvorix.EB.screen.LevelEditorScreen;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRun {
	/** For a level being played or edited: its objects, and in play its number, shots, pairs
	 * saved, eggs broken and result. */
	private static String level(GameDriver driver) {
		Object screen = driver.game().getScreen();
		if (screen instanceof GameScreen)
			return " (eggs caught " + GameDriver.field(screen, "score") + ((Boolean) GameDriver.field(screen, "running") ? ", falling)" : ", over)");
		if (!(screen instanceof GameScreen2) && !(screen instanceof LevelEditorScreen))
			return "";
		LevelWorld level = (LevelWorld) GameDriver.field(screen, "level");
		String objects = " (objects " + ((java.util.List<?>) GameDriver.field(level, "objects")).size();
		if (screen instanceof LevelEditorScreen)
			return objects + ")";
		String result = !(Boolean) GameDriver.field(screen, "simulationDone") ? "playing"
				: (Boolean) GameDriver.field(GameDriver.field(screen, "resultPanel"), "won") ? "won" : "lost";
		return objects + ", level " + GameDriver.field(screen, "levelNumber") + ", shots " + level.getShotCount()
				+ ", pairs saved pink " + level.getSavedCount(true) + " yellow " + level.getSavedCount(false)
				+ ", eggs " + level.getEggsBroken() + ", " + result + ")";
	}

	@Test
	public void run() {
		new File("/sdcard").mkdirs();
		GameDriver driver = new GameDriver(Integer.parseInt(System.getProperty("mode", "0")));
		driver.frames(10);
		String[] steps = System.getProperty("input", "").split(";");
		for (int i = 0; i <= steps.length; i++) {
			if (i > 0 && steps[i - 1].trim().equals("editor")) {
				driver.game().openDesignScreen();
			} else if (i > 0 && steps[i - 1].trim().equals("level0")) {
				driver.game().openLevel(0, 0);
			} else if (i > 0 && steps[i - 1].trim().startsWith("round:")) {
				driver.game().openCatchEggScreen(Integer.parseInt(steps[i - 1].trim().substring(6)));
			} else if (i > 0 && steps[i - 1].trim().length() > 0) {
				Script.run(steps[i - 1], driver);
				driver.frames(1);
			}
			System.out.println("step " + i + (i > 0 ? " (" + steps[i - 1].trim() + ")" : "") + ": "
					+ (driver.stack.isEmpty() || driver.form.isFinishing() ? "FormGame has finished"
							: driver.stack.top().getClass().getSimpleName() + " on top, screen " + driver.screen() + level(driver))
					+ ", toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
