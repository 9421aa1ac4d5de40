package com.selvorix.babychickfour;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog2 extends AlertDialog
{
	public MessageDialog2(Context context, CharSequence title, CharSequence body)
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
