/*
 * Full-screen activity with no title bar that shows a HelpView. Background music follows the saved
 * music setting when the screen starts and is paused whenever the screen leaves the foreground.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormHelp extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new HelpView(this, this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (SaveManager.isBgMusicOn()) {
			GameResources.playMusic();
		} else {
			GameResources.pauseMusic();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GameResources.pauseMusic();
	}
	
}
