/*
 * Shows a placeholder tile that is either blank or holds a spinner, with the look chosen by a
 * Style value. setStyle and setCustomHeight store their state and then call renderLayout. That
 * reaches onRenderLayout, whose when over style writes the root view's bottom margin, its height
 * and the spinner's visibility and colour. The companion functions each build a new instance with
 * one preset style.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlaceholderBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/**
 * use NEW SPINNER_COMPONENT:: this component is deprecated
 */
@Deprecated("Use the newer Spinner Component instead")
class PlaceholderComponent : BaseComponent<PlaceholderComponent, BaseComponentModel<*>>(BaseComponentModel<Any>()) {

    override fun getLayoutResource(): Int = R.layout.component_placeholder

    /**
     * Binding to the layout's views, supplied through the AutoComponentViewBinding delegate, which
     * passes a view to ComponentPlaceholderBinding.bind; onRenderLayout reaches the spinner
     * through it.
     */
    val b: ComponentPlaceholderBinding by AutoComponentViewBinding(this) { ComponentPlaceholderBinding.bind(it) }

    /**
     * Starts as BLANK, and only setStyle and setCustomHeight change it, each followed by a render.
     */
    private var style: Style = Style.BLANK
    /**
     * Passed unchanged to setLayoutParamsHeight and read only by SPINNER_GREY_CUSTOM; a value of 0
     * from the default gives a zero-height view in that style.
     */
    @Dimension private var customHeight: Int = 0

    override fun onInitializeLayout(view: View) = Unit
    override fun onPopulateView() = Unit
    /**
     * All state is applied here; the other two hooks do nothing. Each style writes only what it
     * lists, so a bottom margin left by a TALL style survives a switch to SPINNER_DEFAULT or
     * SPINNER_GREY_1, and only SPINNER_GREY_CUSTOM and SPINNER_GREY_1_250DP write the height.
     */
    override fun onRenderLayout() {
        when (style) {
            Style.BLANK -> {
                // Writing 0 here clears a bottom margin that a TALL style left behind.
                rootView.setMargins(bottom = 0)
                b.progressBar.gone()
            }
            Style.BLANK_TALL -> {
                // All three TALL styles share this dimen as their bottom margin.
                rootView.setMarginsRes(bottom = R.dimen.tile_standard_padding)
                b.progressBar.gone()
            }
            Style.SPINNER_DEFAULT -> {
                b.progressBar.apply {
                    visible()
                    // The DEFAULT spinner styles use SpinnerView.Color.DEFAULT, and all GREY
                    // styles use DARK.
                    setColor(SpinnerView.Color.DEFAULT)
                }
            }
            Style.SPINNER_DEFAULT_TALL -> {
                rootView.setMarginsRes(bottom = R.dimen.tile_standard_padding)
                b.progressBar.apply {
                    visible()
                    setColor(SpinnerView.Color.DEFAULT)
                }
            }
            Style.SPINNER_GREY_1 -> {
                b.progressBar.apply {
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_1_250DP -> {
                // This style sets the view height from that dimen; the margins are left as they
                // were.
                rootView.setLayoutParamsHeight(rootView.resources.getDimensionPixelSize(R.dimen.tile_spinner_height_250))
                b.progressBar.apply {
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_1_TALL -> {
                rootView.setMarginsRes(bottom = R.dimen.tile_standard_padding)
                b.progressBar.apply {
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
            Style.SPINNER_GREY_CUSTOM -> {
                // For example, setCustomHeight(300) ends here with no bottom margin, a 300 px tall
                // root and a dark spinner.
                rootView.setMargins(bottom = 0)
                rootView.setLayoutParamsHeight(customHeight)
                b.progressBar.apply {
                    visible()
                    setColor(SpinnerView.Color.DARK)
                }
            }
        }
    }

    /**
     * Also forces the style to SPINNER_GREY_CUSTOM. A later setStyle replaces the style, but the
     * height written here stays on the view unless the new style writes a height.
     */
    fun setCustomHeight(@Dimension height: Int) : PlaceholderComponent = apply {
        // Both fields are set before renderLayout, so the render sees the new style and height
        // together.
        style = Style.SPINNER_GREY_CUSTOM
        customHeight = height
        renderLayout()
    }

    /**
     * Returns the same instance so that calls can be chained, and renders at once rather than
     * waiting for a later pass.
     */
    fun setStyle(style: Style): PlaceholderComponent = apply {
        this.style = style
        renderLayout()
    }

    /**
     * Spinner styles choose DEFAULT or DARK colour; TALL adds the standard bottom margin, 250DP
     * fixes the height and CUSTOM uses customHeight.
     */
    enum class Style {
        BLANK,
        BLANK_TALL,
        SPINNER_DEFAULT,
        SPINNER_DEFAULT_TALL,
        SPINNER_GREY_1,
        SPINNER_GREY_1_TALL,
        SPINNER_GREY_1_250DP,
        SPINNER_GREY_CUSTOM,
    }

    /**
     * No factory exists for BLANK, BLANK_TALL or SPINNER_GREY_CUSTOM; those are reached by calling
     * setStyle or setCustomHeight on a new instance.
     */
    companion object {
        fun defaultSpinnerPlaceholder(): PlaceholderComponent {
            return PlaceholderComponent().setStyle(Style.SPINNER_DEFAULT)
        }

        fun defaultSpinnerTallPlaceholder(): PlaceholderComponent {
            return PlaceholderComponent().setStyle(Style.SPINNER_DEFAULT_TALL)
        }

        fun darkSpinnerPlaceholder(): PlaceholderComponent {
            return PlaceholderComponent().setStyle(Style.SPINNER_GREY_1)
        }

        fun darkSpinnerTallPlaceholder(): PlaceholderComponent {
            return PlaceholderComponent().setStyle(Style.SPINNER_GREY_1_TALL)
        }

        fun darkSpinner250DpPlaceholder(): PlaceholderComponent {
            return PlaceholderComponent().setStyle(Style.SPINNER_GREY_1_250DP)
        }
    }
}
