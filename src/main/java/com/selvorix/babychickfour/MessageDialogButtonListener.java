/*
 * Click listener for MessageDialog's only button; it holds its dialog but performs no action of
 * its own when clicked.
 */
package com.selvorix.babychickfour;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MessageDialogButtonListener implements android.content.DialogInterface.OnClickListener {

    final AlertDialog dialog;

    MessageDialogButtonListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
