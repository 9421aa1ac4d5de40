/*
 * Confirm-button handler for the reset prompt: a click calls FormSetup.resetGame, which resets and
 * saves the stored progress.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {
	final FormSetup activity;
	
	ResetConfirmListener(FormSetup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetGame();
	}
}
