/*
 * Closes a full-screen container dialog by hiding its rounded popup, turning dismissal back on and
 * then dismissing, with or without animation as given.
 */
package com.syrino.android.ui.dialogs;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.extensions.ViewKt;

import java.io.Serializable;

public final class DismissPopupAction implements MNAction, Serializable {
    public final FullScreenContainerDialog dialog;
    public final boolean                   animate;

    public DismissPopupAction(FullScreenContainerDialog dialog, boolean animate) {
        this.dialog = dialog;
        this.animate = animate;
    }

    @Override
    public final void runThrows() {
        final FullScreenContainerDialog dialog = this.dialog;
        ViewKt.gone(dialog.mRoundedPopup);
        // This must come before dismiss, since MBDialog.dismiss(boolean) returns without doing
        // anything while dismissal is disabled.
        dialog.enableDismiss(true);
        dialog.dismiss(animate);
    }
}
