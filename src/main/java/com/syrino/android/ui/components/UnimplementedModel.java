package com.syrino.android.ui.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * What an UnimplementedComponent shows: a debug message and whether it may be dismissed, and what
 * happens when it is.
 */
public class UnimplementedModel extends BaseComponentModel<UnimplementedModel>
{
    private MNString message = MNString.EMPTY;
    private boolean allowDismiss = true;
    @Nullable private MNAction onDismissClicked;

    public MNString getMessage() { return message; }

    public void setMessage(MNString message) { this.message = message; }

    public boolean getAllowDismiss() { return allowDismiss; }

    public void setAllowDismiss(boolean allowDismiss) { this.allowDismiss = allowDismiss; }

    @Nullable
    public MNAction getOnDismissClicked() { return onDismissClicked; }

    public void setOnDismissClicked(@Nullable MNAction onDismissClicked) { this.onDismissClicked = onDismissClicked; }

    /**
     * Dismissing deletes the component: it is hidden and the dismiss action runs.
     */
    public void signalDismissClick()
    {
        gone();
        if (onDismissClicked != null) onDismissClicked.run();
    }
}
