/*
 * About screen: shows AboutView full-screen and builds an edition label. The label is empty for
 * the formal edition; for trial or test editions it names the edition and adds either the expiry
 * date or an expired notice. Music follows the saved setting on start and pauses with the
 * activity.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FormAbout extends Activity {
	/**
	 * Set only in onCreate, after setContentView; once onCreate returns it is never null, and for
	 * etFormal it is the empty string.
	 */
	String editionLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    AboutView view = new AboutView(this, this);
		setContentView(view);
		
		//edition label
		ChickEdition.EditionType type = ChickEdition.getEdition();
		if ( type == ChickEdition.EditionType.etTrial ) {
			editionLabel = "（试用版：";
			editionLabel += ChickEdition.isTrialValid() ? ChickEdition.getExpiryText() : "试用期已结束";
			editionLabel += "）";
		}
		else if ( type == ChickEdition.EditionType.etFeeTest ) {
			editionLabel = "（测试版：";
			editionLabel += ChickEdition.isTrialValid() ? ChickEdition.getExpiryText() : "试用期已结束";
			editionLabel += "）";
		}
		else { //formal
			editionLabel = "";
		}
	}

    @Override
    public void onStart() {
    	super.onStart();
    	
		if ( SaveManager.isBgMusicOn() ) {
			GameResources.playMusic();  //resume music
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

}
