/*
 * Lays out up to three child components as the columns of a ConstraintLayout. Assigning a column
 * repopulates all three containers, and each container is emptied and refilled with its
 * component's view. Rendering builds a ConstraintSet cloned from the root: a horizontal chain over
 * the columns, their vertical placement, the gaps between them, each column's share and the
 * divider. It applies that set, then writes height, padding and background straight onto the root.
 * Alignment changes render only once the layout is initialized.
 */
package com.syrino.android.ui.components.containers

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.MultiCallback
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Up to three components side by side (left, centre, right), sharing the width as the model's
 * ColumnWidth says: a share in percent, wrapped to its content, or left out.
 */
class HorizontalSplitContainerComponent(model: HorizontalSplitContainerModel) :
    BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model) {

    /**
     * The JVM getter of this private property is renamed so it does not clash with the public
     * getBinding() below.
     */
    @get:JvmName("bindingLazy")
    private val binding by AutoComponentViewBinding(this) { ComponentSplitContainerBinding.bind(it) }

    /**
     * Java sees this setter as assignLeftComponent, leaving the name setLeftComponent to the
     * chaining method; the other annotated setters follow the same pattern.
     */
    @set:JvmName("assignLeftComponent")
    var leftComponent: BaseComponent<*, *>? = null
        set(value) {
            field = value
            populateView()
        }

    @set:JvmName("assignCenterComponent")
    var centerComponent: BaseComponent<*, *>? = null
        set(value) {
            field = value
            populateView()
        }

    @set:JvmName("assignRightComponent")
    var rightComponent: BaseComponent<*, *>? = null
        set(value) {
            field = value
            populateView()
        }

    /**
     * Where the columns sit vertically: a VerticalAlignmentStyle value.
     */
    @set:JvmName("assignVerticalAlignment")
    var verticalAlignment: Int = VerticalAlignmentStyle.CENTER
        set(value) {
            field = value
            // Before the layout exists only the value is kept, and a later render reads it.
            if (isLayoutInitialized()) renderLayout()
        }

    /**
     * Where the columns sit across the width when they leave room: a HorizontalAlignmentStyle
     * value, or null to spread them over the whole width.
     */
    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int? = null

    /**
     * The gap in pixels before every column except the first; it stays 0 until applyDefaultSpacing
     * sets it.
     */
    private var columnSpacing = 0

    override fun getLayoutResource(): Int = R.layout.component_split_container

    fun getBinding(): ComponentSplitContainerBinding = binding

    fun setLeftComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { leftComponent = component }

    fun setCenterComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { centerComponent = component }

    fun setRightComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply { rightComponent = component }

    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent = apply { verticalAlignment = alignment }

    /** Shows [component] alone, in the left column; the centre and right columns are emptied. */
    fun setLeftComponentOnly(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = apply {
        // Each assignment repopulates all three containers, so this makes three passes; the last
        // pass shows only the left column's view.
        centerComponent = null
        rightComponent = null
        leftComponent = component
    }

    /** Takes every column's component away, and its view out of the container. */
    fun clearComponentAndViews(): HorizontalSplitContainerComponent = apply {
        leftComponent = null
        centerComponent = null
        rightComponent = null
    }

    fun setHorizontalAlignment(alignment: Int): HorizontalSplitContainerComponent = apply {
        // Assigning horizontalAlignment directly does not re-render, but this method also
        // re-renders once the layout exists.
        horizontalAlignment = alignment
        if (isLayoutInitialized()) renderLayout()
    }

    /**
     * Puts the default gap between the columns.
     */
    fun applyDefaultSpacing(): HorizontalSplitContainerComponent = apply {
        columnSpacing = viewContext.resources.getDimensionPixelSize(R.dimen.margin_default)
        renderLayout()
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        if (!isLayoutInitialized()) return
        show(leftComponent, binding.leftComponentContainer)
        show(centerComponent, binding.centerComponentContainer)
        show(rightComponent, binding.rightComponentContainer)
    }

    override fun onRenderLayout() {
        val root = binding.root as ConstraintLayout
        val set = ConstraintSet()
        set.clone(root)
        val columns = intArrayOf(
            binding.leftComponentContainer.id,
            binding.centerComponentContainer.id,
            binding.rightComponentContainer.id,
        )
        val alignment = horizontalAlignment
        // Without an alignment the columns spread over the width. With one, the chain is packed,
        // and the bias on its head (the left column) moves the whole group.
        set.createHorizontalChain(
            ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, columns, null,
            if (alignment == null) ConstraintSet.CHAIN_SPREAD else ConstraintSet.CHAIN_PACKED
        )
        if (alignment != null) set.setHorizontalBias(columns[0], HorizontalAlignmentStyle.mapStyleToBias(alignment))
        val bias = VerticalAlignmentStyle.mapStyleToBias(verticalAlignment)
        // Every column is tied to both parent edges, so the vertical bias places it within any
        // spare height.
        columns.forEachIndexed { index, id ->
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.setVerticalBias(id, bias)
            // Gaps go only between columns: three columns with 24 px spacing get two 24 px gaps
            // and none before the first.
            if (index > 0) set.setMargin(id, ConstraintSet.START, columnSpacing)
        }
        // Each column's share comes from the model's ColumnWidth.
        MultiCallback(this, 7).invoke(set)
        // The divider stands at the start of the right column, inset by the model's margin.
        val divider = binding.columnDivider
        // A resource id of 0 is never resolved, because looking it up would throw; 0 means no
        // inset.
        val dividerMargin = if (model.dividerVerticalMarginRes != 0) viewContext.resources.getDimensionPixelSize(model.dividerVerticalMarginRes) else 0
        set.connect(divider.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dividerMargin)
        set.connect(divider.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dividerMargin)
        set.connect(divider.id, ConstraintSet.END, binding.rightComponentContainer.id, ConstraintSet.START)
        set.setVisibility(divider.id, if (model.showDivider && rightComponent != null) View.VISIBLE else View.GONE)
        // Nothing set on the ConstraintSet takes effect until this call. The height, padding and
        // background below are set on the root directly.
        set.applyTo(root)

        // Only a positive height is written. With 0 the root's layout params are left as they are,
        // and the step is skipped if it has none yet.
        if (model.height > 0) root.layoutParams?.let { it.height = model.height; root.layoutParams = it }
        val padding = if (model.internalPaddingRes != 0) viewContext.resources.getDimensionPixelSize(model.internalPaddingRes) else 0
        // The top and bottom padding are always reset to 0; only the sides take the model's
        // padding.
        root.setPadding(padding, 0, padding, 0)
        val rightColor = model.customRightComponentBgColor
        // Clearing the background when no colour is set removes a colour left from an earlier
        // render.
        if (rightColor != null) binding.rightComponentContainer.setBackgroundColor(rightColor)
        else binding.rightComponentContainer.background = null

        val radius = viewContext.resources.getDimensionPixelSize(R.dimen.border_radius_default).toFloat()
        root.background = when (model.style) {
            HorizontalSplitContainerModel.Style.NONE -> model.backgroundColor?.let { android.graphics.drawable.ColorDrawable(it.get(viewContext)) }
            // Radii come in (x, y) pairs per corner, from top-left clockwise to bottom-left.
            // CARD_TOP_ONLY zeroes the last four values, which squares the bottom corners.
            HorizontalSplitContainerModel.Style.CARD -> card(floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius))
            HorizontalSplitContainerModel.Style.CARD_TOP_ONLY -> card(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f))
        }
    }

    /**
     * Gives a column its share: a percentage above 0, its content's width for -2, nothing for 0.
     */
    fun applyColumnConstraints(set: ConstraintSet, container: FrameLayout, weight: Int) {
        // Any negative value wraps the content, not only -2. For example, weights 70 and 30 make
        // both columns MATCH_CONSTRAINT, and a spread chain then splits the width 70:30 after any
        // wrapped column has taken its own width.
        when {
            weight == 0 -> set.setVisibility(container.id, View.GONE)
            weight < 0 -> {
                set.setVisibility(container.id, View.VISIBLE)
                set.constrainWidth(container.id, ConstraintSet.WRAP_CONTENT)
                set.setHorizontalWeight(container.id, 0f)
            }
            else -> {
                set.setVisibility(container.id, View.VISIBLE)
                set.constrainWidth(container.id, ConstraintSet.MATCH_CONSTRAINT)
                set.setHorizontalWeight(container.id, weight.toFloat())
            }
        }
    }

    private fun card(radii: FloatArray) = GradientDrawable().apply {
        cornerRadii = radii
        setColor((model.backgroundColor ?: MNColor.surfaceColor).get(viewContext))
    }

    private fun show(component: BaseComponent<*, *>?, container: FrameLayout) {
        // The container is emptied first, so a null component leaves the column blank and a new
        // component replaces the old view.
        container.removeAllViews()
        component ?: return
        val view = component.createView(inflater ?: android.view.LayoutInflater.from(viewContext), container)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        component.renderAndPopulate()
    }
}
