/*
 * Click handler that keeps a BabyChickFour activity but takes no action when its dialog button is
 * pressed.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final BabyChickFour activity;
	
	DismissListener(BabyChickFour activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
