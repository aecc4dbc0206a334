package com.syrino.android.features.settings.components;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings row with a title, a description and an on/off switch. A tap flips the
 * switch, then the click handler runs with the new state.
 */
public class SettingsSwitchModel extends BaseComponentModel<SettingsSwitchModel>
{
    @NonNull private MNString title = MNString.EMPTY;
    @NonNull private MNString description = MNString.EMPTY;
    private boolean toggled = false;
    private boolean showDivider = true;

    @NonNull public MNString getTitle() { return title; }

    public SettingsSwitchModel setTitle(@NonNull String title)
    {
        this.title = MNString.fromString(title);
        return this;
    }

    public SettingsSwitchModel setTitle(@StringRes int titleResId)
    {
        this.title = MNString.fromStringRes(titleResId);
        return this;
    }

    @NonNull public MNString getDescription() { return description; }

    public SettingsSwitchModel setDescription(@NonNull String description)
    {
        this.description = MNString.fromString(description);
        return this;
    }

    public SettingsSwitchModel setDescription(@StringRes int descriptionResId)
    {
        this.description = MNString.fromStringRes(descriptionResId);
        return this;
    }

    /**
     * Whether a line is drawn under the row; on by default.
     */
    public boolean getShowDivider() { return showDivider; }

    public SettingsSwitchModel setShowDivider(boolean showDivider)
    {
        this.showDivider = showDivider;
        return this;
    }

    public boolean isToggled() { return toggled; }

    public boolean getToggled() { return toggled; }

    public SettingsSwitchModel setToggled(boolean toggled)
    {
        this.toggled = toggled;
        return this;
    }
}
