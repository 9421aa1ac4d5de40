/*
 * Full-screen settings activity that copies the saved sound, music and speed values into fields,
 * lets SettingsView edit those copies, and writes them back only in saveSettings before closing.
 * cancelSettings closes without writing, so edits are discarded. A reset goes through a
 * confirmation dialog whose confirm button calls resetGame.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormSetup extends Activity {
	boolean effectsOn;
	boolean musicOn;
	int speedMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		effectsOn = SaveManager.isSoundOn();
		musicOn = SaveManager.isBgMusicOn();
		speedMode = SaveManager.getBaseMap();
		setContentView(new SettingsView(this, this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Playback follows the saved value, not the pending musicOn field, so an unsaved toggle
		// does not change what plays here.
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
	
	public void cancelSettings() {
		finish();
	}
	
	public void saveSettings() {
		SaveManager.setSoundOn(effectsOn);
		SaveManager.setBgMusicOn(musicOn);
		SaveManager.setBaseMap(speedMode);
		SaveManager.save(this);
		finish();
	}
	
	public void confirmReset() {
		ConfirmDialog md = new ConfirmDialog(this, "", "清除游戏得分后，所有关卡任务需要重新完成。\n\n确定要重置吗？");
		md.setButton("确定", new ResetConfirmListener(this));
		md.setButton2("取消", new CancelListener(this));
		md.show();
	}
	
	public void resetGame() {
		SaveManager.resetAndSave(this);
	}

}
