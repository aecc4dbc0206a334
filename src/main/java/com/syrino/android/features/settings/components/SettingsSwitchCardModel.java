package com.syrino.android.features.settings.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings card with an icon, a title, a description and an on/off switch. A tap flips
 * the switch, then the click handler runs with the new state.
 */
public class SettingsSwitchCardModel extends BaseComponentModel<SettingsSwitchCardModel>
{
    @DrawableRes private int icon = 0;
    @StringRes private int title = 0;
    @StringRes private int description = 0;
    private boolean toggled = false;

    @DrawableRes public int getIcon() { return icon; }

    public SettingsSwitchCardModel setIcon(@DrawableRes int icon)
    {
        this.icon = icon;
        return this;
    }

    @StringRes public int getTitle() { return title; }

    public SettingsSwitchCardModel setTitle(@StringRes int title)
    {
        this.title = title;
        return this;
    }

    @StringRes public int getDescription() { return description; }

    public SettingsSwitchCardModel setDescription(@StringRes int description)
    {
        this.description = description;
        return this;
    }

    public boolean isToggled() { return toggled; }

    public SettingsSwitchCardModel setToggled(boolean toggled)
    {
        this.toggled = toggled;
        return this;
    }
}
