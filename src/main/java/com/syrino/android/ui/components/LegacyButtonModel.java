package com.syrino.android.ui.components;

import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.models.view.ButtonSize;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * What a LegacyButtonComponent shows: its title and size. Clicks, busy and enabled state come from
 * BaseComponentModel.
 */
public class LegacyButtonModel extends BaseComponentModel<LegacyButtonModel>
{
    private MNString title = MNString.EMPTY;
    private ButtonSize size = ButtonSize.LARGE;

    public MNString getTitle() { return title; }

    public LegacyButtonModel setTitle(MNString title)
    {
        this.title = title;
        return this;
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

    public void setSize(ButtonSize size) { this.size = size; }
}
