/*
 * Inflates the small container layout, tints its fragment container's shape background with the
 * content background color, binds the views and then runs setupDialog.
 */
package com.syrino.android.ui.dialogs;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.syrino.android.R;

/**
 * A container dialog whose fragment container is tinted with the content background color.
 */
public abstract class SmallContainerDialog extends BaseContainerDialog
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_container_fragment_small, container, false);

        View fragmentContainer = view.findViewById(R.id.i_dialog_container);
        Drawable background = fragmentContainer.getBackground();
        // Resources.getColor(int) resolves the color without applying the theme.
        int dialogBackgroundColor = getResources().getColor(R.color.content_background);

        // Only a GradientDrawable can be recolored this way; any other background keeps its own
        // color.
        if (background instanceof GradientDrawable)
        {
            ((GradientDrawable) background).setColor(dialogBackgroundColor);
        }

        // Views are bound before setupDialog, so setupDialog can already use the bound fields.
        mUnbinder = ButterKnife.bind(this, view);

        setupDialog();

        return view;
    }
}
