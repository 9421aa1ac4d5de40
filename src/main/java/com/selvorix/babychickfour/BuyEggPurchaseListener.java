/*
 * Dialog handler that maps the stored option 0, 1 or 2 to an egg count of 1, 3 or 5 and reports
 * success; finish is called in every case, so any other option closes the form without reporting.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyEggPurchaseListener implements DialogInterface.OnClickListener
{
	final FormBuyEgg buyEgg;
	
	BuyEggPurchaseListener(FormBuyEgg buyEgg)
	{
		super();
		this.buyEgg = buyEgg;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (buyEgg.selectedOption == 0)
		{
			buyEgg.eggCount = 1;
			buyEgg.onPurchaseSuccess();
		}
		else if (buyEgg.selectedOption == 1)
		{
			buyEgg.eggCount = 3;
			buyEgg.onPurchaseSuccess();
		}
		else if (buyEgg.selectedOption == 2)
		{
			buyEgg.eggCount = 5;
			buyEgg.onPurchaseSuccess();
		}
		buyEgg.finish();
	}
}
