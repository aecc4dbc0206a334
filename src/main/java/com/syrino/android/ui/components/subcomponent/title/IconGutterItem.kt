/*
 * Renders one title-bar gutter icon from an IconGutterModel into a layout holding an image, a
 * coachmark pulse, a count-or-dot indicator, a spinner and a background view. onPopulateView
 * decides what shows: a positive count replaces the image with a centered badge, and a coachmark
 * pulse suppresses the indicator. onShowSpinner applies the same visibility rules, with a busy
 * flag that hides everything but the spinner. onRenderLayout handles styling: the background, the
 * icon tint, the spinner shade and the indicator theme.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.SpinnerView

class IconGutterItem(model: IconGutterModel) : BaseSubComponent<IconGutterItem, IconGutterModel>(model)
{
    override fun getLayoutResource(): Int
    {
        return R.layout.title_gutter_icon
    }

    // Bound against the component's inflated root view
    val binding: TitleGutterIconBinding by AutoComponentViewBinding(this) { TitleGutterIconBinding.bind(rootView) }

    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        // The indicator's inner color style is set once here, not on every populate.
        binding.iconIndicator.setInnerColorStyle(IndicatorView.InnerColor.SPACE_BUTTON)
    }

    @SuppressLint("RtlHardcoded")
    override fun onPopulateView()
    {
        binding.iconImage.apply {
            setImageResource(model.iconResId)
            // With a positive count the square badge sits centered in the image's place, so the
            // image hides; a bare dot (indicatorShown with count 0) leaves the image visible.
            visible(!model.hasIndicatorCount())
        }

        binding.iconPulse.apply {
            visible(model.showCoachmark)
            // Starting and stopping together with visibility keeps a hidden pulse from animating.
            if (model.showCoachmark) {
                start()
            } else {
                stop()
            }
        }

        binding.iconIndicator.apply {
            // The coachmark wins: while the pulse shows, the indicator stays gone even if
            // indicatorShown is true.
            if (model.indicatorShown && !model.showCoachmark) {
                visible()
                // For example, count 3 gives a small square centered badge; margins are zeroed
                // because the dot branch puts a top margin on this same view.
                if (model.hasIndicatorCount()) {
                    setSize(IndicatorView.Size.SMALL_TEXT)
                    setStyle(IndicatorView.Style.SQUARE)
                    setCount(model.indicatorCount)
                    setLayoutParamsGravity(Gravity.CENTER)
                    setMargins(0, 0, 0, 0)
                } else {
                    // Dot case, reachable because indicatorShown is public and can be true with
                    // count 0: a tiny circle pinned right, pushed down by one spacing unit.
                    setSize(IndicatorView.Size.TINY_CIRCLE)
                    setStyle(IndicatorView.Style.CIRCLE)
                    setLayoutParamsGravity(Gravity.RIGHT)
                    setMargins(0, R.dimen.mn_spacing_2.resolveDimen(), 0, 0)
                }
            } else {
                gone()
            }
        }
    }

    /**
     * These conditions mirror onPopulateView, so busy = false restores what populate would show,
     * and busy = true leaves only the spinner visible.
     */
    override fun onShowSpinner(busy: Boolean)
    {
        binding.apply {
            iconSpinner.visible(busy)
            iconImage.visible(busy.not() && model.hasIndicatorCount().not())
            iconPulse.visible(busy.not() && model.showCoachmark)
            iconIndicator.visible(busy.not() && model.indicatorShown && !model.showCoachmark)
        }
    }

    override fun onRenderLayout()
    {
        // hasBackground is true whenever backgroundResId is nonzero.
        if (model.hasBackground) {
            binding.iconBackground.apply {
                setBackgroundResource(model.backgroundResId)
                alterAllPaddingRes(model.paddingRes)
                // The model color is painted over the resource just set, and only when one is
                // present.
                if (model.backgroundColor.isNotEmpty()) {
                    ColorPainter.paintBackground(this, model.backgroundColor)
                }
            }
        } else {
            // Clearing matters because the view may still carry a background from an earlier
            // render of a model that had one.
            binding.iconBackground.background = null
        }

        ColorPainter.paintColor(binding.iconImage, model.iconColor)

        // The light flag picks the spinner shade so it matches the icon's tint.
        binding.iconSpinner.setColor(
            if (model.isIconColorLight) { SpinnerView.Color.LIGHT } else { SpinnerView.Color.DARK }
        )

        binding.iconIndicator.setThemeContext(themeContext)
    }
}
