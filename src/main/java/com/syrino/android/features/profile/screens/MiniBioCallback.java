/*
 * Handles the two outcomes of saving the short bio for AddMiniBioFragment. Type 0 calls the
 * fragment's save. Any other type treats the argument as a CommandError and unwinds the saving
 * state.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class MiniBioCallback implements MNConsumer, Serializable {
    // 0: save requested, otherwise: save failed
    public final int type;
    public final AddMiniBioFragment fragment;

    public MiniBioCallback(AddMiniBioFragment addMiniBioFragment, int type) {
        this.type = type;
        this.fragment = addMiniBioFragment;
    }

    @Override
    public final void acceptThrows(Object object) {
        int type = this.type;
        AddMiniBioFragment addMiniBioFragment = this.fragment;
        switch (type) {
            case 0:
                addMiniBioFragment.save();
                return;
            default:
                // The saving flag is cleared and the loading dialog is closed before the error
                // dialog appears, so the loading dialog is gone when the error is shown.
                addMiniBioFragment.setSaving(false);
                LoadingDialog.close();
                Object[] objArr = new Object[1];
                CommandError e = (CommandError) object;
                objArr[0] = e.getMessage();
                // The error message goes into the debug log through the %s placeholder, and then
                // the error itself is shown to the user.
                Timber.d("Failed to update Short Bio: %s", objArr);
                DialogUtil.showError(e);
                return;
        }
    }
}
