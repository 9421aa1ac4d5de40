/*
 * Dialog handler that reports an aborted purchase to the egg purchase form and then calls finish
 * on it.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyEggExitListener implements DialogInterface.OnClickListener
{
	final FormBuyEgg buyEgg;
	
	BuyEggExitListener(FormBuyEgg buyEgg)
	{
		super();
		this.buyEgg = buyEgg;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		buyEgg.onPurchaseAborted();
		buyEgg.finish();
	}
}
