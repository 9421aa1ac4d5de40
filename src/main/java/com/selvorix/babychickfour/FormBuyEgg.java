/*
 * Egg shop screen: on each start it plays or pauses music per the saved setting. By edition it
 * then shows a paid single-choice dialog (formal), a no-charge trial dialog, or an expiry notice;
 * the fee-test edition gets none. Choice, confirm and cancel are handled by listener classes that
 * receive this activity. startPurchase records a count and places the order through an external
 * call. A result Intent reaching onActivityResult toasts success or failure, saves the eggs on
 * success, and closes the screen.
 */
package com.selvorix.babychickfour;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class FormBuyEgg extends Activity {
	/**
	 * Pre-selected dialog row; both dialogs reset it to 2, the last of the three rows.
	 */
	int selectedOption;

	private String productIdOne = "53821"; //100 sereial id
	String label100 = "购买100个鸡蛋";
	private String productIdThree = "53822"; //500 sereial id
	String label500 = "购买500个鸡蛋";
	private String productIdFive = "53823"; //1000 sereial id
	String label1000 = "购买1000个鸡蛋";
	/**
	 * Set by startPurchase right before the order call and saved by onPurchaseSuccess; if no
	 * startPurchase ran in this instance, 0 is saved.
	 */
	int eggCount = 0;

	private String successMsg = "恭喜，购买成功，谢谢。";
	private String failMsg = "抱歉，购买失败，欢迎下次购买。";
	private String abortMsg = "欢迎下次购买。";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BuyEggView view =  new BuyEggView(this, this);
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

		// Because this sits in onStart, the dialog is shown again each time the activity becomes
		// visible, for instance after an activity in front of it closes.
		ChickEdition.EditionType type = ChickEdition.getEdition();
		if ( type == ChickEdition.EditionType.etFormal ) { //formal release
    		showPurchaseDialog();
    	} 
    	else if ( type == ChickEdition.EditionType.etTrial ) { //trial edition
    		if ( ChickEdition.isTrialValid() ) {
    			showTrialPurchaseDialog();
    		} else { //trial expired
    			showExpiredDialog();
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
		md.setButton("确定", new BuyEggCancelListener(this));
		md.show();
	}
	
	final void onPurchaseSuccess() {
		Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();
		SaveManager.addEggPurchase(this, eggCount);	//save data
	}

	private void onPurchaseFailed() {
		Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
	}

	final void onPurchaseAborted() {
		Toast.makeText(this, abortMsg, Toast.LENGTH_LONG).show();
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

	public void showPurchaseDialog(){
		selectedOption = 2;
		new AlertDialog.Builder(this) 
		.setTitle("购买鸡蛋")   
		.setSingleChoiceItems(   
				new String[] {"花费 1 元， " + label100, "花费 3 元， " + label500, "花费 5 元， " + label1000},   
				selectedOption,   
				new BuyEggChoiceListener(this))
				.setPositiveButton("购买", new BuyEggConfirmListener(this))
				.setNegativeButton("取消", new BuyEggSaveListener(this))
				.show();   
	}

	/**
	 * Only the values 1, 3 and 5 place an order, each with its own product id, matching price
	 * string and label; eggCount is set to that same value first. Any other value does nothing.
	 */
	final void startPurchase(int selectedOption) {
		String appId =  GameResources.encodedA;
		String gameName =  GameResources.appName; 
		if ( selectedOption == 1 ) { //100
			eggCount = 1;
			com.a.a.a.a(this, appId, gameName, productIdOne, "1", GameResources.encodedB, label100);
		}
		else if ( selectedOption == 3 ) { //500
			eggCount = 3;
			com.a.a.a.a(this, appId, gameName, productIdThree, "3", GameResources.encodedB, label500);
		}
		else if ( selectedOption == 5 ) { //1000
			eggCount = 5;
			com.a.a.a.a(this, appId, gameName, productIdFive, "5", GameResources.encodedB, label1000);
		}
	}

	public void showTrialPurchaseDialog(){
		selectedOption = 2;
		new AlertDialog.Builder(this) 
		.setTitle("购买鸡蛋：试用版（无计费）")   
		.setSingleChoiceItems(   
				new String[] {"花费 1 元， " + label100, "花费 3 元， " + label500, "花费 5 元， " + label1000},   
				selectedOption,   
				new BuyEggOptionListener(this))
				.setPositiveButton("购买", new BuyEggPurchaseListener(this))
				.setNegativeButton("取消", new BuyEggExitListener(this))
				.show();   
	}

}
