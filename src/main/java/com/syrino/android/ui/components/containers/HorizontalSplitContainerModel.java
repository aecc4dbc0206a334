package com.syrino.android.ui.components.containers;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.features.theme.data.ThemeData;

import com.syrino.android.data.constants.ColumnWidth;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * How a HorizontalSplitContainerComponent shares its width between its left, centre and right
 * components (a ColumnWidth code), and the card it draws behind them.
 */
public class HorizontalSplitContainerModel extends BaseComponentModel<HorizontalSplitContainerModel>
{
    /**
     * NONE draws no background; CARD a rounded card; CARD_TOP_ONLY a card rounded at the top.
     */
    public enum Style { NONE, CARD, CARD_TOP_ONLY }

    @ColumnWidth private int columnWidth = ColumnWidth.EQUAL_2_COLUMNS;
    private Style style = Style.NONE;
    private boolean showDivider = false;
    @DimenRes private int dividerVerticalMarginRes = 0;
    /** The colour behind the columns, or null for none (the card style's own colour). */
    @Nullable private MNColor backgroundColor;
    /** The colour behind the right column, or null for none. */
    @Nullable @ColorInt private Integer customRightComponentBgColor;
    @DimenRes private int internalPaddingRes = 0;
    /** A fixed height in pixels, or 0 to wrap the columns. */
    private int height = 0;

    @ColumnWidth
    public int getColumnWidth() { return columnWidth; }

    public HorizontalSplitContainerModel setColumnWidth(@ColumnWidth int columnWidth)
    {
        this.columnWidth = columnWidth;
        return this;
    }

    /**
     * The ColumnWidth code that ColumnWidth turns into each column's share.
     */
    @ColumnWidth
    public int getWeight() { return columnWidth; }

    /** Whether a thin line separates the right column from the others. */
    public boolean getShowDivider() { return showDivider; }

    public HorizontalSplitContainerModel setShowDivider(boolean show)
    {
        showDivider = show;
        return this;
    }

    @DimenRes
    public int getDividerVerticalMarginRes() { return dividerVerticalMarginRes; }

    /** The gap kept above and below the divider. */
    public HorizontalSplitContainerModel setDividerVerticalMarginRes(@DimenRes int marginRes)
    {
        dividerVerticalMarginRes = marginRes;
        return this;
    }

    @Nullable
    public MNColor getBackgroundColor() { return backgroundColor; }

    /** The light grey background (grey 100). */
    public HorizontalSplitContainerModel setBackgroundGrey8()
    {
        backgroundColor = MNColor.fromColorRes(R.color.grey_100);
        return this;
    }

    /** The background in the theme's button colour (its text takes the theme's text-on-button colour). */
    public HorizontalSplitContainerModel setBackgroundFromTheme(ThemeData theme)
    {
        backgroundColor = theme.getButtonColor();
        return this;
    }

    @Nullable
    @ColorInt
    public Integer getCustomRightComponentBgColor() { return customRightComponentBgColor; }

    public HorizontalSplitContainerModel setCustomRightComponentBgColor(@ColorInt int color)
    {
        customRightComponentBgColor = color;
        return this;
    }

    public HorizontalSplitContainerModel clearCustomRightComponentBgColor()
    {
        customRightComponentBgColor = null;
        return this;
    }

    @DimenRes
    public int getInternalPaddingRes() { return internalPaddingRes; }

    /** The padding inside the container, before the first column and after the last (a fixed height keeps the columns' own). */
    public HorizontalSplitContainerModel setInternalPaddingRes(@DimenRes int paddingRes)
    {
        internalPaddingRes = paddingRes;
        return this;
    }

    public int getHeight() { return height; }

    /** A fixed height in pixels; 0 wraps the columns. */
    public HorizontalSplitContainerModel setHeight(int height)
    {
        this.height = height;
        return this;
    }

    public Style getStyle() { return style; }

    public HorizontalSplitContainerModel setStyle(Style style)
    {
        this.style = style;
        return this;
    }
}
