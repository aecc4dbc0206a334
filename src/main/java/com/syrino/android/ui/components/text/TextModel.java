package com.syrino.android.ui.components.text;

import androidx.annotation.StyleRes;

import com.syrino.android.app.component.HorizontalAlignment;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a TextComponent shows: the text (plain or HTML), its colour, text appearance and horizontal
 * placement, and whether a text too long for its line ends in an ellipsis.
 */
public class TextModel extends BaseComponentModel<TextModel>
{
    private MNString text = MNString.EMPTY;
    private MNColor color = MNColor.textPrimaryColor;
    /**
     * A text appearance style; 0 keeps the layout's own.
     */
    @StyleRes private int styleResourceId = 0;
    private HorizontalAlignment horizontalAnchor = HorizontalAlignment.LEFT;
    private boolean htmlText = false;
    private boolean useEllipsisOverflow = false;
    /** Shows the text in capitals, whatever its case. */
    private boolean allCaps = false;
    /** The text takes the width of its content instead of its parent's. */
    private boolean wrapContentWidth = false;
    /**
     * At most this many lines; 0 lets the text take as many as it needs.
     */
    private int maxLines = 0;
    private boolean htmlLinkUsingThemeContext = true;
    private boolean htmlLinkClickEnabled = true;
    /**
     * Receives taps on the links of an HTML text; by default the app opens the link.
     */
    private Function1<LinkInfo, Unit> onLinkClicked = link -> {
        UrlUtil.handleUrl(link.getUrl());
        return Unit.INSTANCE;
    };

    public MNString getText() { return text; }

    public void setText(MNString text) { this.text = text; }

    public void setText(String text) { this.text = MNString.fromString(text); }

    public MNColor getColor() { return color; }

    public void setColor(MNColor color) { this.color = color; }

    @StyleRes
    public int getStyleResourceId() { return styleResourceId; }

    public void setStyleResourceId(@StyleRes int styleResourceId) { this.styleResourceId = styleResourceId; }

    public HorizontalAlignment getHorizontalAnchor() { return horizontalAnchor; }

    public void setHorizontalAnchor(HorizontalAlignment horizontalAnchor) { this.horizontalAnchor = horizontalAnchor; }

    public boolean isHtmlText() { return htmlText; }

    public boolean getHtmlText() { return htmlText; }

    public void setHtmlText(boolean htmlText) { this.htmlText = htmlText; }

    /**
     * Whether the links of an HTML text take the link colour of the theme context (the network's)
     * rather than the text's own colour.
     */
    public boolean isHtmlLinkUsingThemeContext() { return htmlLinkUsingThemeContext; }

    public void setHtmlLinkUsingThemeContext(boolean usingThemeContext) { this.htmlLinkUsingThemeContext = usingThemeContext; }

    /**
     * Whether the links of an HTML text react to taps.
     */
    public boolean isHtmlLinkClickEnabled() { return htmlLinkClickEnabled; }

    public void setHtmlLinkClickEnabled(boolean enabled) { this.htmlLinkClickEnabled = enabled; }

    public Function1<LinkInfo, Unit> getOnLinkClicked() { return onLinkClicked; }

    public void setOnLinkClicked(Function1<LinkInfo, Unit> onLinkClicked) { this.onLinkClicked = onLinkClicked; }

    public int getMaxLines() { return maxLines; }

    public void setMaxLines(int maxLines) { this.maxLines = maxLines; }

    public boolean isWrapContentWidth() { return wrapContentWidth; }

    public TextModel setWrapContentWidth() { wrapContentWidth = true; return this; }

    public boolean isAllCaps() { return allCaps; }

    public void setAllCaps(boolean allCaps) { this.allCaps = allCaps; }

    /** The text's opacity: the model's transparency, 1 for opaque. */
    public float getAlpha() { return getTransparency(); }

    public void setAlpha(float alpha) { setTransparency(alpha); }

    public boolean getUseEllipsisOverflow() { return useEllipsisOverflow; }

    public void setUseEllipsisOverflow(boolean useEllipsisOverflow) { this.useEllipsisOverflow = useEllipsisOverflow; }
}
