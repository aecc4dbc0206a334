/*
 * Renders a spacer or a coloured line as specified by a DividerModel. The static factories build
 * common setups: line dividers, separators whose line is as thick as the divider, and weighted or
 * fixed-height spaces. onPopulateView sizes the root view by weight or by height, resizes the line
 * to the model's width and then shows the line with its colour and thickness, or hides it.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;

public class DividerComponent extends BaseComponent<DividerComponent, DividerModel>
{
    /**
     * A typed reference to the same model passed to super.
     */
    public final DividerModel dividerModel;

    @BindView(R.id.divider_line) View mLine;

    public static DividerComponent lineDividerDefaultBg()
    {
        return lineDivider(MNColor.borderColor);
    }

    public static DividerComponent lineDividerDefaultBgFull()
    {
        return lineDivider(MNColor.borderColor, true);
    }

    public static DividerComponent lineDivider(MNColor lineColor)
    {
        return lineDivider(lineColor, false);
    }

    /**
     * fullWidth is unboxed when passed on, so it must not be null. The root height comes from
     * divider_thick_height, and the line uses the default thickness from showLine(color).
     */
    public static DividerComponent lineDivider(MNColor lineColor, Boolean fullWidth)
    {
        MNDimen width  = DividerModel.getFullWidthOrDefault(fullWidth);
        return new DividerComponent(new DividerModel()
                .setHeight(R.dimen.divider_thick_height)
                .setWidth(width)
                .showLine(lineColor));
    }

    public static DividerComponent separator(MNColor lineColor)
    {
        return separator(R.dimen.divider_line_height, lineColor);
    }

    public static DividerComponent separator(MNColor lineColor, boolean fullWidth)
    {
        return separator(R.dimen.divider_line_height, lineColor, fullWidth);
    }

    /**
     * Separators span the full width unless told otherwise, while lineDivider(color) defaults to
     * the narrower default width.
     */
    public static DividerComponent separator(@DimenRes int height, MNColor lineColor)
    {
        return separator(height, lineColor, true);
    }

    public static DividerComponent separator(@DimenRes int height, MNColor lineColor, boolean fullWidth)
    {
        MNDimen width = DividerModel.getFullWidthOrDefault(fullWidth);
        // The line thickness is set to the same resource as the root height.
        return new DividerComponent(new DividerModel()
                .setHeight(height)
                .setWidth(width)
                .showLine(height, lineColor));
    }

    public static DividerComponent spaceDividerFullWeight()
    {
        return spaceDividerWithWeight(1);
    }

    /**
     * Sets only a weight, so no line is shown and the root takes a share of the parent's free
     * space.
     */
    public static DividerComponent spaceDividerWithWeight(@FloatRange(from=0, to=1) float weight)
    {
        return new DividerComponent(new DividerModel()
                .setWeight(weight));
    }

    public static DividerComponent spaceDivider10dp()
    {
        return spaceDivider(R.dimen.margin_12);
    }

    public static DividerComponent spaceDivider20dp()
    {
        return spaceDivider(R.dimen.spacing_16);
    }

    public static DividerComponent spaceDivider40dp()
    {
        return spaceDivider(R.dimen.size_40);
    }

    /**
     * Sets only the height; no line is shown.
     */
    public static DividerComponent spaceDivider(@DimenRes int height)
    {
        return new DividerComponent(new DividerModel()
                .setHeight(height));
    }

    public DividerComponent(DividerModel model)
    {
        super(model);
        dividerModel = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_divider;
    }

    @Override
    public void onInitializeLayout(@NonNull View root)
    {}

    @Override
    public void onPopulateView()
    {
        final DividerModel model = dividerModel;

        // check weight is set and not negative
        if (model.hasWeight())
        {
            ViewKt.setLayoutParamsWeight(getRootView(), getModel().getWeight());
            ViewKt.setLayoutParamsHeight(getRootView(), 0);
        }
        else if (getModel().hasHeight())
        {
            ViewKt.setLayoutParamsWeight(getRootView(), 0);
            ViewKt.setLayoutParamsHeight(getRootView(), model.getHeight().get(this));
        }

        // The MNDimen width is resolved against this component.
        int width = model.getWidth().get(this);

        // The line keeps its current height here; when a line is shown, the height is replaced
        // below.
        ViewHelper.alterViewDimensions(mLine, width, mLine.getHeight());

        if (model.hasLine())
        {
            ViewKt.visible(mLine);
            ViewKt.setBackgroundColor(mLine, model.getLineColor());

            // The cast expects the line's layout params to be FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLine.getLayoutParams();
            // lineThickness holds a dimension resource id, which is resolved here to a size.
            params.height = resolveDimen(model.getLineThickness());

            mLine.setLayoutParams(params);
        }
        else
        {
            ViewKt.gone(mLine);
        }
    }

    @Override
    public void onRenderLayout()
    {}
}
