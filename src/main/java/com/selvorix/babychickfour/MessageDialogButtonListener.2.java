package com.selvorix.babychickfour;

import android.content.DialogInterface;

class MessageDialogButtonListener implements DialogInterface.OnClickListener
{
	final MessageDialog2 dlg;

	MessageDialogButtonListener(MessageDialog2 dlg)
	{
		super();
		this.dlg = dlg;
	}

	public void onClick(DialogInterface arg0, int arg1)
	{
	}
}
