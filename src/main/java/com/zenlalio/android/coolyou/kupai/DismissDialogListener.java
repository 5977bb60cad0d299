/*
 * Dialog button listener that closes the dialog whichever button was pressed, since which is never
 * read.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PopupDeleteClickListener host;

    DismissDialogListener(PopupDeleteClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
