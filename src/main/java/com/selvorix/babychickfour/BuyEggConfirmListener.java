/*
 * Dialog handler that turns the stored option into a purchase request: options 0, 1 and 2 start a
 * purchase of 1, 3 or 5, and any other value calls finish on the form instead.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyEggConfirmListener implements DialogInterface.OnClickListener
{
	final FormBuyEgg buyEgg;
	
	BuyEggConfirmListener(FormBuyEgg buyEgg)
	{
		super();
		this.buyEgg = buyEgg;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (buyEgg.selectedOption == 0)
		{
			buyEgg.startPurchase(1);
		}
		else if (buyEgg.selectedOption == 1)
		{
			buyEgg.startPurchase(3);
		}
		else if (buyEgg.selectedOption == 2)
		{
			buyEgg.startPurchase(5);
		}
		else
		{
			buyEgg.finish();
		}
	}
}
