/*
 * Click handler that does nothing; FormSetup attaches it as the cancel button of its reset
 * confirmation.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final FormSetup activity;
	
	CancelListener(FormSetup activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
