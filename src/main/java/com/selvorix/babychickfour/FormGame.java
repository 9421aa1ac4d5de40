/*
 * Game host activity: builds the libGDX EBGame with a callback bound to this activity and the
 * start mode chosen in the menu. It opens the two purchase screens for a result and passes their
 * outcome back into the game. Back goes to the game's current screen instead of closing the
 * activity.
 */
package com.selvorix.babychickfour;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.selvorix.EB.frame.EBGame;

public class FormGame extends AndroidApplication {
	private EBGame game;
	private GameCallback callback;
	/**
	 * Egg count read from SaveManager when the egg shop opens; onActivityResult subtracts it so
	 * only eggs gained meanwhile are passed on, e.g. 40 before and 140 after gives 100.
	 */
	private int startCount;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startCount = 0;
        callback =  new GameCallback(this, this);
        game =  new EBGame(callback, GameResources.getStartMode());
        initialize(game, new AndroidApplicationConfiguration());
    }

	@Override
	public void onBackPressed() {
		game.refreshCurrentScreen();
	}
	
	public void openFullPurchase() {
		//open full purchase form
		Intent intent = new Intent(this, FormBuyFull.class);
		GameResources.setLevel(0);
		startActivityForResult(intent, 1001);
	}
	
	public void openEggPurchase() {
		//record current egg count
		startCount = SaveManager.getEggCount();
		//open egg purchase form
		startActivityForResult(new Intent(this, FormBuyEgg.class), 1002);
	}
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == 1001 ) {//purchase full game
			game.loadProgress(SaveManager.isLicensed());
		}
		else if ( requestCode == 1002 ) {//purchase egg, pass the number of eggs gained since the form opened
			game.addStoreBalance(SaveManager.getEggCount() - startCount);
		}
	}

}
