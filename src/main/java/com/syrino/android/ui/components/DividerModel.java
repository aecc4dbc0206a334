/*
 * Stores a divider's setup: root height and width as MNDimen, an optional layout weight, and an
 * optional line thickness resource with its colour. The fluent setters return this for chaining,
 * and DividerComponent reads hasWeight, hasHeight and hasLine to choose what to apply.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DimenRes;
import androidx.annotation.FloatRange;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

public class DividerModel extends BaseComponentModel<DividerModel>
{
    /**
     * These defaults apply when a factory does not set the width or height itself.
     */
    public static final MNDimen DEFAULT_WIDTH = MNDimen.fromDimensionRes(R.dimen.divider_default_width);
    public static final MNDimen DEFAULT_HEIGHT =
            MNDimen.fromDimensionRes(R.dimen.divider_default_margin);

    public MNDimen      height   = DEFAULT_HEIGHT;
    public MNDimen      width    = DEFAULT_WIDTH;
    /**
     * Null means no line; hasLine tests this field, and getLineThickness unboxes it, so check
     * hasLine first.
     */
    public @DimenRes    Integer lineThickness;
    /**
     * Null means no weight is set.
     */
    public Float        weight   = null;
    /**
     * Stays EMPTY until one of the showLine methods sets a colour.
     */
    public MNColor lineColor = MNColor.EMPTY;

    public DividerModel setHeight(@DimenRes int resource)
    {
        this.height = MNDimen.fromDimensionRes(resource);
        return this;
    }

    public static MNDimen getFullWidthOrDefault(boolean fullWidth)
    {
        return fullWidth
               ? MNDimen.MATCH_PARENT
               : DEFAULT_WIDTH;
    }

    public DividerModel setWeight(@FloatRange(from=0, to=1) float weight)
    {
        this.weight = weight;
        return this;
    }

    public DividerModel setWidth(@DimenRes int resource)
    {
        this.width = MNDimen.fromDimensionRes(resource);
        return this;
    }

    public DividerModel showLine(MNColor color)
    {
        // The line thickness defaults to the divider_line_height resource.
        return showLine(R.dimen.divider_line_height, color);
    }

    public DividerModel setWidth(MNDimen width)
    {
        this.width = width;
        return this;
    }

    public DividerModel showLine(@DimenRes int lineThickness, MNColor color)
    {
        this.lineThickness = lineThickness;
        this.lineColor = color;
        return this;
    }

    public DividerModel showLineThemeHeaderColor(@DimenRes int lineThickness, ThemeData theme)
    {
        this.lineThickness = lineThickness;
        // Reads the theme's header colour once, at the time of the call.
        this.lineColor = theme.getHeaderColor();
        return this;
    }

    public MNDimen getHeight()
    {
        return height;
    }

    public MNColor getLineColor()
    {
        return lineColor;
    }

    @DimenRes
    public int getLineThickness()
    {
        return lineThickness;
    }

    public float getWeight()
    {
        // Unboxing fails when weight is null, so check hasWeight first.
        return weight;
    }

    public MNDimen getWidth()
    {
        return width;
    }

    public boolean hasHeight()
    {
        return height.isNotEmpty();
    }

    public boolean hasLine()
    {
        return lineThickness != null;
    }

    public boolean hasWeight()
    {
        // Only negative weights are rejected here, so 0 counts as a weight, and values above 1 are
        // not checked at runtime.
        return (weight != null && weight >= 0);
    }

    public boolean hasWidth()
    {
        return width.isNotEmpty();
    }
}
