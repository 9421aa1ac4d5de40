/*
 * Dialog button handler that closes the BabyChickFour activity passed to its constructor by
 * calling finish on it.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class FinishListener implements DialogInterface.OnClickListener {
	final BabyChickFour activity;
	
	FinishListener(BabyChickFour activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
