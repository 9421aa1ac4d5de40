/*
 * Main-menu activity: it runs full-screen without a title bar, loads shared resources and saved
 * settings, shows MainMenuView, and has public methods to start the game in one of two start modes
 * or to open the setup, help and about screens. Background music follows the saved setting on each
 * start. It is paused whenever the activity pauses or a game is launched, and released on destroy.
 * Back asks for confirmation before finishing.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BabyChickFour extends Activity {
	/**
	 * Created on the first game launch and reused afterwards; both start modes can share it
	 * because the mode travels through GameResources rather than through the Intent.
	 */
	private Intent gameIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Loaded here so that SaveManager already holds the music setting when onStart reads it.
		GameResources.init(this);
		SaveManager.load(this);
		MainMenuView view =  new MainMenuView(this, this);
		setContentView(view);
	}
	 
    @Override
    public void onStart() {
    	super.onStart();
		if ( SaveManager.isBgMusicOn() ) {
			GameResources.playMusic();  //start music
		} 
		else {
			GameResources.pauseMusic();  //stop music
		}
    }

    @Override
    public void onPause() {
    	super.onPause();
		GameResources.pauseMusic();  //stop music
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	GameResources.releaseMusic();
    }

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Does nothing unless GameResources reports a license; the mode stored here is what FormGame
	 * reads when it builds its game.
	 */
	public void startGameMode0() {
		if ( GameResources.isLicensed() ) {
			if ( gameIntent == null ) {
				gameIntent =  new Intent(BabyChickFour.this, FormGame.class);
			}
			GameResources.setStartMode(0);
			GameResources.pauseMusic();
			startActivity(gameIntent);
		}
	}

	public void startGameMode1() {
		if ( GameResources.isLicensed() ) {
			if ( gameIntent == null ) {
				gameIntent =  new Intent(BabyChickFour.this, FormGame.class);
			}
			GameResources.setStartMode(1);
			GameResources.pauseMusic();
			startActivity(gameIntent);
		}
	}

	
	public void openSetup() {
		startActivity(new Intent(this, FormSetup.class));
	}

	public void openHelp() {
		startActivity(new Intent(this, FormHelp.class));
	}

	public void openAbout() {
		startActivity(new Intent(this, FormAbout.class));
	}
	
	/**
	 * Only the first button finishes the activity; the second button's listener does nothing.
	 */
	public void confirmExit() {
		ConfirmDialog md =  new ConfirmDialog(this, "", "确定要退出游戏吗？");
		md.setButton("确定", new OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}});
		md.setButton2("取消", new OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}});
		md.show();
	}

					

}
