package com.syrino.android.app.component.button

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A button drawn from a ButtonModel: its text (plain or HTML) and optional icon, in the colours,
 * size and text appearance of the model's style for the component's theme. A tap goes to the
 * model's click handler and logs the model's click analytics event; while the model is busy the
 * button shows a spinner.
 */
open class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model)
{
    open val model: ButtonModel = model

    val b by AutoComponentViewBinding(this, ComponentButtonBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_button

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(b.button)
    }

    override fun onRenderLayout()
    {
        val style = model.componentStyle
        val theme = themeContext
        with(b.button) {
            setSize(style.buttonSize)
            setBackgroundColor(style.computeBackgroundColor(theme))
            setTextAppearance(style.textStyleResId, style.computeTextColor(theme))
            setTextAllCaps(style.textIsAllCaps)
            setIconSize(style.iconSize)
            setSpinnerColor(style.computeSpinnerColor(theme))
        }
    }

    override fun onPopulateView()
    {
        val button = b.button
        if (model.hasIcon)
        {
            button.setIcon(
                model.iconResId,
                model.componentStyle.computeIconColor(themeContext),
                model.iconAlignment,
                model.componentStyle.iconTextPadding)
        }
        else
        {
            button.clearIcon()
        }

        when (model.isHtmlText)
        {
            true -> button.setHtmlText(model.buttonText)
            else -> button.setText(model.buttonText)
        }
        button.isEnabled = model.isEnabled
    }

    override fun onShowSpinner(isShowing: Boolean)
    {
        b.button.showSpinner(isShowing)
    }

    override fun onEnableChanged(isEnabled: Boolean)
    {
        b.button.isEnabled = isEnabled
    }
}
