/*
 * Full-game purchase screen: on each start it applies the music setting. For the formal edition it
 * then places the full-game order at once through an external call. A valid trial gets a no-charge
 * confirmation dialog, an expired trial gets a notice, and fee-test gets nothing. A result Intent
 * reaching onActivityResult toasts success or failure, unlocks the full version in SaveManager on
 * success, and closes the screen.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class FormBuyFull extends Activity {
	
	private String productId = "53820"; //full game serial id
	String fullGameLabel = "购买完整版游戏";

	private String successMsg = "恭喜，购买成功，谢谢。";
	private String failMsg = "抱歉，购买失败，欢迎下次购买。";
	private String continueMsg = "请继续试玩，欢迎下次购买。";

	/**
	 * Built during field initialization, so it uses whatever GameResources.appName holds when this
	 * activity object is constructed.
	 */
	private String confirmMessage = 
		"您将在\"" + GameResources.appName + "\"中花费5元，" + fullGameLabel + "。\n是否购买?"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BuyFullView view =  new BuyFullView(this, this);
		setContentView(view);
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

    	// Running in onStart means the formal order is placed again whenever the activity returns
    	// to the foreground without having finished.
    	ChickEdition.EditionType type = ChickEdition.getEdition();
    	if ( type == ChickEdition.EditionType.etFormal ) { //formal release
    		showFullPurchase();  //full game purchase directly
    	} 
    	else if ( type == ChickEdition.EditionType.etTrial ) { //trial edition
    		if ( !ChickEdition.isTrialValid() ) { //trial expired
    			showExpiredDialog();
    		} else {
    			showTrialPurchaseDialog();
    		}
    	}
    }

    @Override
    public void onPause() {
    	super.onPause();
		GameResources.pauseMusic();  //stop music
    }

    public void showExpiredDialog() {   
		MessageDialog md =  new MessageDialog(this, "", "试用期已结束，请获取更新版本。");
		md.setButton("确定", new BuyFullCancelListener(this));
		md.show();   
    }   

	final void onPurchaseSuccess() {
		Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();
		SaveManager.unlockFullVersion(this, 5);	//save data
	}

	private void onPurchaseFailed() {
		Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
	}

	final void onPurchaseAborted() {
		Toast.makeText(this, continueMsg, Toast.LENGTH_LONG).show();
	}


	@Override  
	public void onActivityResult(int requestCode,int resultCode,Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		//check purchase result
		if ( data != null ) {
			if (data.getBooleanExtra("isPay", false)){
				this.onPurchaseSuccess();
			} 
			else{
				this.onPurchaseFailed();
			}
			finish();
		}
	}

	public void showFullPurchase(){
		String appId = GameResources.encodedA;
		String gameName = GameResources.appName;
		com.a.a.a.a(this, appId, gameName, productId, "5", GameResources.encodedB, fullGameLabel);  
	}
	
	public void showTrialPurchaseDialog() {
		MessageDialog md =  new MessageDialog(this, "试用版（无计费）", confirmMessage);
		md.setButton("购买", new BuyFullConfirmListener(this));
		md.setButton2("取消", new BuyExitListener(this));
		md.show();   
	}

}
