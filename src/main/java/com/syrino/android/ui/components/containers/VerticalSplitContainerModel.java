package com.syrino.android.ui.components.containers;

import androidx.annotation.Nullable;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * How a VerticalSplitContainerComponent draws: its style, background colour or image, and whether
 * an overlay dims its centre part.
 */
public class VerticalSplitContainerModel extends BaseComponentModel<VerticalSplitContainerModel>
{
    /**
     * NONE draws no background; BOX fills it with the background colour.
     */
    public enum Style { NONE, BOX }

    private Style style = Style.NONE;
    private MNColor backgroundColor = MNColor.surfaceColor;
    @Nullable private String backgroundImageUrl;
    private boolean centerOverlayOn = false;

    public Style getStyle() { return style; }

    public VerticalSplitContainerModel setStyle(Style style)
    {
        this.style = style;
        return this;
    }

    public MNColor getBackgroundColor() { return backgroundColor; }

    public VerticalSplitContainerModel setBackgroundColor(MNColor color)
    {
        backgroundColor = color;
        return this;
    }

    @Nullable
    public String getBackgroundImageUrl() { return backgroundImageUrl; }

    public VerticalSplitContainerModel setBackgroundImageUrl(@Nullable String url)
    {
        backgroundImageUrl = url;
        return this;
    }

    public boolean isCenterOverlayOn() { return centerOverlayOn; }

    public VerticalSplitContainerModel setCenterOverlayOn(boolean on)
    {
        centerOverlayOn = on;
        return this;
    }
}
