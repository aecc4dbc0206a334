/*
 * Renders a ButtonGutterModel as a small styled button with an optional icon and a pulse
 * coachmark. Population sets the icon, text, pulse and spinner color from the model. Rendering
 * applies the size, style and enabled state, and it runs again whenever enabled changes, so the
 * button follows the model. The busy state goes to the button's own spinner.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.views.SpinnerView

class ButtonGutterItem(model: ButtonGutterModel) : BaseSubComponent<ButtonGutterItem, ButtonGutterModel>(model)
{
    private val b by AutoComponentViewBinding(this) { TitleGutterButtonBinding.bind(contentView) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_button

    override fun onEnableChanged(enabled: Boolean)
    {
        super.onEnableChanged(enabled)
        // Renders again so isEnabled and the style match the new state.
        onRenderLayout()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        b.button.showSpinner(busy)
    }

    override fun onPopulateView()
    {
        if (model.hasIconRes())
        {
            // With no explicit icon color, the icon takes the style's text color, so it matches
            // the label.
            b.button.setIcon(model.getIconResId(),
                             if (model.getHasIconColor()) model.getIconColor() else LegacyButtonStyle.getTextColor(model.getStyle(), themeContext),
                             model.getIconAlignment(),
                             model.getIconPadding())
        }
        else
        {
            b.button.clearIcon()
        }
        b.button.setText(model.getText())

        b.buttonPulse.visible(model.showCoachmark)

        // Use the spinner color that is closest to the button's text color
        val textColor = LegacyButtonStyle.getTextColor(model.getStyle(), themeContext)
        // Picks the spinner color with the lower contrast against the text color, that is, the one
        // closer to it. For example, light text has little contrast with LIGHT and much with DARK,
        // so LIGHT wins. A tie falls through to DARK.
        if (ColorUtils.calculateContrast(textColor.get(this), resolveColor(SpinnerView.Color.LIGHT.value)) <
            ColorUtils.calculateContrast(textColor.get(this), resolveColor(SpinnerView.Color.DARK.value))
        )
        {
            b.button.setSpinnerColor(SpinnerView.Color.LIGHT)
        }
        else
        {
            b.button.setSpinnerColor(SpinnerView.Color.DARK)
        }

        // Stopping the pulse when no coachmark is shown keeps a hidden pulse from animating.
        if (model.showCoachmark) b.buttonPulse.start() else b.buttonPulse.stop()
    }

    override fun onRenderLayout()
    {
        b.button.setSize(ButtonSize.SMALL)
        b.button.setButtonFromStyle(model.getStyle(), themeContext)

        b.button.isEnabled = model.isEnabled()
    }
}
