package com.syrino.android.app.callbacks;

import android.content.Intent;

import java.io.Serializable;

/**
 * Told when a dialog goes away, with the result Intent the dialog set (empty if it set none).
 */
public interface OnDialogDismissListener extends Serializable
{
    void onDismiss(Intent dismissResult);
}
