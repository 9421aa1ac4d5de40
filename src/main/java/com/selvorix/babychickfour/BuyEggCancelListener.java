/*
 * Dialog button handler that calls finish on the egg purchase form, whichever button index it
 * receives.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyEggCancelListener implements DialogInterface.OnClickListener
{
	final FormBuyEgg buyEgg;
	
	BuyEggCancelListener(FormBuyEgg buyEgg)
	{
		super();
		this.buyEgg = buyEgg;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		buyEgg.finish();
	}
}
