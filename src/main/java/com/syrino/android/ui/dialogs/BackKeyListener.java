/*
 * Routes the hardware back key from a dialog window to MBDialog.onBackPressed, so the dialog's own
 * back navigation runs.
 */
package com.syrino.android.ui.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final MBDialog dialog;

    public BackKeyListener(MBDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        MBDialog dialog = this.dialog;

        // Only the back key-up is handled and consumed; the back key-down and all other keys
        // return false and keep their normal handling.
        if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            dialog.onBackPressed();
            return true;
        }

        return false;
    }
}
