package com.syrino.android.ui.fragments.component;

/**
 * A component screen shown inside a container dialog, such as the small dialogs: its components
 * go in the body, and it can close the dialog that hosts it.
 */
public abstract class SimpleComponentFragment extends BaseComponentFragment
{
    /**
     * Closes the container dialog this screen is shown in.
     */
    public void dismiss()
    {
        if (getContainerHost() != null) getContainerHost().dismissHost();
    }
}
