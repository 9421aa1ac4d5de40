/*
 * An Android alert dialog showing a title and a message, with a single button whose listener is
 * given this dialog.
 */
package com.selvorix.babychickfour;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog extends AlertDialog
{
	public ConfirmDialog(Context context, CharSequence title, CharSequence body)
	{
		super(context);
		this.setContent(title, body);
	}

	private void setContent(CharSequence title, CharSequence body)
	{
		this.setTitle(title);
		this.setMessage(body);
		
		setButton("确定", new MessageDialogButtonListener(this));
	}
}
