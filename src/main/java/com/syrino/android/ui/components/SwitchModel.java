package com.syrino.android.ui.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A titled on/off switch: its state, the title and its text style, optional texts for the two
 * states (which show a text toggle instead of the plain switch), and the handler told of each
 * toggle with the new state.
 */
public class SwitchModel extends BaseComponentModel<SwitchModel>
{
    /**
     * REGULAR draws the title in the tertiary colour; MEDIUM and LARGE in the primary colour.
     */
    public enum TitleStyle { REGULAR, MEDIUM, LARGE }

    private String title = "";
    private boolean toggled = false;
    private boolean hideToggle = false;
    @Nullable private String toggledOnText;
    @Nullable private String toggledOffText;
    private boolean clickableLinks = false;
    private TitleStyle titleStyle = TitleStyle.REGULAR;
    @Nullable private MNBiConsumer<SwitchModel, Boolean> onToggleHandler;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean isToggled() { return toggled; }

    public void setToggled(boolean toggled) { this.toggled = toggled; }

    public boolean getHideToggle() { return hideToggle; }

    public void setHideToggle(boolean hideToggle) { this.hideToggle = hideToggle; }

    @Nullable
    public String getToggledOnText() { return toggledOnText; }

    @Nullable
    public String getToggledOffText() { return toggledOffText; }

    public void setToggleTexts(@Nullable String onText, @Nullable String offText)
    {
        toggledOnText = onText;
        toggledOffText = offText;
    }

    public boolean hasToggleText()
    {
        return toggledOnText != null && !toggledOnText.isEmpty() && toggledOffText != null && !toggledOffText.isEmpty();
    }

    public boolean hasClickableLinks() { return clickableLinks; }

    public void setClickableLinks(boolean clickableLinks) { this.clickableLinks = clickableLinks; }

    public TitleStyle getTitleStyle() { return titleStyle; }

    public void setTitleStyle(TitleStyle titleStyle) { this.titleStyle = titleStyle; }

    /**
     * Told of each toggle, with this model and the new state.
     */
    public SwitchModel setOnClickHandler(@Nullable MNBiConsumer<SwitchModel, Boolean> handler)
    {
        onToggleHandler = handler;
        return this;
    }

    public void signalToggleClick()
    {
        if (onToggleHandler != null) onToggleHandler.accept(this, toggled);
    }
}
