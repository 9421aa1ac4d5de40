/*
 * Dialog button handler that calls finish on the full-version purchase form without recording
 * anything.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyFullCancelListener implements DialogInterface.OnClickListener
{
	final FormBuyFull buyFull;
	
	BuyFullCancelListener(FormBuyFull buyFull)
	{
		super();
		this.buyFull = buyFull;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		buyFull.finish();
	}
}
