/*
 * Dialog handler that reports a successful full-version purchase to its form and then calls finish
 * on it, in that order.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyFullConfirmListener implements DialogInterface.OnClickListener
{
	final FormBuyFull buyFull;
	
	BuyFullConfirmListener(FormBuyFull buyFull)
	{
		super();
		this.buyFull = buyFull;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		buyFull.onPurchaseSuccess();
		buyFull.finish();
	}
}
