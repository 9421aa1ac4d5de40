/*
 * Alert dialog showing a title and message with one labelled button; the back key does not close
 * it.
 */
package com.selvorix.babychickfour;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, CharSequence title, CharSequence message) {
        super(context);
        setContent(title, message);
    }

    private void setContent(CharSequence title, CharSequence message) {
        setTitle(title);
        setMessage(message);
        // The single button uses a fixed escaped label and a listener holding this dialog.
        setButton("\u786e\u5b9a", new MessageDialogButtonListener(this));
    }

    /**
     * Empty override without super, so back presses never cancel the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
