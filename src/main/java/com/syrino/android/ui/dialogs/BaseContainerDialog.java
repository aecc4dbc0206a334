package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.ui.fragments.MBFragment;

import butterknife.ButterKnife;

/**
 * A dialog that hosts a stack of screens in R.id.i_dialog_container, starting with the screen
 * onCreateInitialContainer makes. The screens reach it as their container host, to close it.
 */
public abstract class BaseContainerDialog extends MBDialog
{
    /**
     * The first screen the dialog shows.
     */
    public abstract MBFragment onCreateInitialContainer();

    /**
     * Whether a tap outside the dialog's content closes it.
     */
    public boolean dismissOnOutsideClick()
    {
        return true;
    }

    /**
     * Closes the dialog on behalf of a screen it hosts.
     */
    public void dismissHost()
    {
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_container_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setupDialog();
        return view;
    }

    /**
     * Shows the initial screen, unless the dialog is being recreated with its screens restored.
     */
    protected void setupDialog()
    {
        if (getChildFragmentManager().findFragmentById(R.id.i_dialog_container) == null)
        {
            pushFragment(onCreateInitialContainer(), true, FragmentAnimation.NONE, false);
        }
    }
}
