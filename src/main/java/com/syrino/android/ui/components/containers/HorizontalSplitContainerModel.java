package com.syrino.android.ui.components.containers;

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

    public Style getStyle() { return style; }

    public HorizontalSplitContainerModel setStyle(Style style)
    {
        this.style = style;
        return this;
    }
}
