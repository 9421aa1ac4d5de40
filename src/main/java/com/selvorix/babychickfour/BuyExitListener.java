/*
 * Dialog button listener: any button tells the FormBuyFull the purchase was aborted, then closes
 * that form.
 */
package com.selvorix.babychickfour;

import android.content.DialogInterface;

class BuyExitListener implements
        android.content.DialogInterface.OnClickListener
{
	final FormBuyFull form;
	
	BuyExitListener( FormBuyFull form )
	{
		this.form = form;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		form.onPurchaseAborted();
	    form.finish();
	}
}
