package com.syrino.android.ui.components.text;

import androidx.annotation.StyleRes;

import com.syrino.android.app.component.HorizontalAlignment;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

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

    public boolean getUseEllipsisOverflow() { return useEllipsisOverflow; }

    public void setUseEllipsisOverflow(boolean useEllipsisOverflow) { this.useEllipsisOverflow = useEllipsisOverflow; }
}
