package com.syrino.android.features.settings.components;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings row showing a title over a value (the label), optionally with an icon on
 * the left and a chevron on the right when the row opens something.
 */
public class SettingsLabelModel extends BaseComponentModel<SettingsLabelModel>
{
    @NonNull private MNString title = MNString.EMPTY;
    @NonNull private MNString label = MNString.EMPTY;
    @DrawableRes private int leftIcon = 0;
    @ColorRes @Nullable private Integer leftIconColor = null;
    private boolean showChevron = false;

    @NonNull public MNString getTitle() { return title; }

    public SettingsLabelModel setTitle(@NonNull String title) { return setTitle(MNString.fromString(title)); }

    public SettingsLabelModel setTitle(@NonNull MNString title)
    {
        this.title = title;
        return this;
    }

    @NonNull public MNString getLabel() { return label; }

    public SettingsLabelModel setLabel(@NonNull String label) { return setLabel(MNString.fromString(label)); }

    public SettingsLabelModel setLabel(@NonNull MNString label)
    {
        this.label = label;
        return this;
    }

    @DrawableRes public int getLeftIcon() { return leftIcon; }

    public boolean hasLeftIcon() { return leftIcon != 0; }

    public SettingsLabelModel setLeftIcon(@DrawableRes int icon)
    {
        this.leftIcon = icon;
        return this;
    }

    /**
     * Tint of the left icon; null keeps the icon's own colours.
     */
    @ColorRes @Nullable public Integer getLeftIconColor() { return leftIconColor; }

    public SettingsLabelModel setLeftIconColor(@ColorRes @Nullable Integer colorRes)
    {
        this.leftIconColor = colorRes;
        return this;
    }

    public boolean getShowChevron() { return showChevron; }

    /**
     * Shows the chevron that marks the row as opening another screen.
     */
    public SettingsLabelModel setIconChevron()
    {
        this.showChevron = true;
        return this;
    }
}
