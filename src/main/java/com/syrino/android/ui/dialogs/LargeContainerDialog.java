package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.R;
import com.syrino.android.ui.utils.ViewHelper;

/**
 * A container dialog that covers the screen below a top margin (getMarginTop, in pixels), as a
 * half-modal sheet.
 */
public abstract class LargeContainerDialog extends BaseContainerDialog
{
    /**
     * The gap above the sheet, in pixels.
     */
    public int getMarginTop()
    {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewHelper.alterMargins(view.findViewById(R.id.i_dialog_container), null, null, getMarginTop(), null);
        return view;
    }

    /**
     * Closes the dialog, then runs the action.
     */
    public void dismiss(MNAction afterDismiss)
    {
        dismiss();
        MNCallback.safeInvoke(afterDismiss);
    }
}
