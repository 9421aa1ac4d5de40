package com.selvorix.babychickfour;

import android.content.DialogInterface;

/**
 * Needs no action: AlertDialog dismisses itself once its button is pressed.
 */
class MessageDialogButtonListener implements android.content.DialogInterface.OnClickListener {

    final MessageDialog dialog;

    MessageDialogButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
