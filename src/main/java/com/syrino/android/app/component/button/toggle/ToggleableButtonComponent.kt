/*
 * Makes a button whose click runs the model's toggle action and whose icon is chosen from the
 * model's toggle state each time the view is populated. The click only calls the action, so the
 * icon shown changes only when onPopulateView runs again with the model's new state.
 */
package com.syrino.android.app.component.button.toggle

import android.view.View
import com.syrino.android.app.component.button.ButtonComponent

class ToggleableButtonComponent(override val model: ToggleableButtonModel) : ButtonComponent(model)
{
    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)

        // Set after super, so this listener replaces any click listener set on the same button
        // before it.
        b.button.setOnClickListener { model.toggleAction.invoke() }
    }

    override fun onPopulateView()
    {
        val button = b.button

        if (model.hasToggleIcons)
        {
            // The disabled icon wins only when the button is disabled and the model has one; for
            // example, a disabled button that is toggled on but has no disabled id still shows
            // toggleOnResId.
            val iconResId = when
            {
                model.isEnabled.not() && model.hasToggleDisabledResId -> model.toggleDisabledResId
                model.isToggleOn                                      -> model.toggleOnResId
                else                                                  -> model.toggleOffResId
            }

            button.setIcon(
                iconResId,
                model.componentStyle.computeIconColor(themeContext),
                model.iconAlignment,
                model.componentStyle.iconTextPadding)
        }
        else
        {
            button.clearIcon()
        }

        // HTML text goes through setHtmlText so its markup is rendered rather than shown as plain
        // characters.
        when (model.isHtmlText)
        {
            true -> button.setHtmlText(model.buttonText)
            else -> button.setText(model.buttonText)
        }
    }
}
