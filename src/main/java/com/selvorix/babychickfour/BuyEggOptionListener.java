/*
 * Dialog handler that stores the clicked item index on the egg purchase form as its selected
 * option, for the confirm and purchase handlers to read.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyEggOptionListener implements DialogInterface.OnClickListener
{
	final FormBuyEgg buyEgg;
	
	BuyEggOptionListener(FormBuyEgg buyEgg)
	{
		super();
		this.buyEgg = buyEgg;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		buyEgg.selectedOption = which;
	}
}
