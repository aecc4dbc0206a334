package com.syrino.android.ui.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.IconSize;
import com.syrino.android.models.view.ButtonSize;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * What a LegacyButtonComponent shows: its title, size and optional icon. Clicks, busy and enabled state come from
 * BaseComponentModel.
 */
public class LegacyButtonModel extends BaseComponentModel<LegacyButtonModel>
{
    private MNString title = MNString.EMPTY;
    private ButtonSize size = ButtonSize.LARGE;
    @DrawableRes private int iconRes = 0;
    @Nullable private IconSize iconSize = null;

    public MNString getTitle() { return title; }

    /** A new title ends the busy state: the button shows it in place of its spinner. */
    public LegacyButtonModel setTitle(MNString title)
    {
        this.title = title;
        markIdle();
        return markDirty();
    }

    public LegacyButtonModel setTitle(String title)
    {
        return setTitle(MNString.fromString(title));
    }

    public LegacyButtonModel setTitle(@StringRes int titleResId)
    {
        return setTitle(MNString.fromStringRes(titleResId));
    }

    public ButtonSize getSize() { return size; }

    /** The drawable shown before the title; 0 for none. */
    @DrawableRes
    public int getIconRes() { return iconRes; }

    public LegacyButtonModel setIconRes(@DrawableRes int iconRes)
    {
        this.iconRes = iconRes;
        return this;
    }

    /** The icon's size; null keeps the button's own. */
    @Nullable
    public IconSize getIconSize() { return iconSize; }

    public LegacyButtonModel setIconSize(@Nullable IconSize iconSize)
    {
        this.iconSize = iconSize;
        return this;
    }

    public void setSize(ButtonSize size) { this.size = size; }
}
