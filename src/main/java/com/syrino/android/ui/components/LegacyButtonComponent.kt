package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.HorizontalAlignment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Dimension
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A button drawn in one of the LegacyButtonStyles with the model's title and size. A tap signals
 * the model's click handler; while the model is busy the button shows its spinner, and a disabled
 * model disables it.
 */
class LegacyButtonComponent(model: LegacyButtonModel) : BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentButtonBinding.bind(it) }

    private var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
    private var horizontalAnchor: Int = Gravity.NO_GRAVITY
    private var fixedWidth: Int? = null

    companion object {
        /** A button with the given title, drawn in the given style. */
        @JvmStatic
        fun create(title: String, style: LegacyButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title)).setStyle(style)

        @JvmStatic
        fun create(title: MNString, style: LegacyButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title)).setStyle(style)

        @JvmStatic
        fun create(@StringRes titleResId: Int, style: LegacyButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(titleResId)).setStyle(style)
    }

    override fun getLayoutResource(): Int = R.layout.component_button

    fun setStyle(style: LegacyButtonStyle): LegacyButtonComponent = apply {
        this.style = style
        renderLayout()
    }

    /**
     * Places the button within its row (a Gravity value); NO_GRAVITY lets it fill the row.
     */
    fun setHorizontalAnchor(gravity: Int): LegacyButtonComponent = apply {
        horizontalAnchor = gravity
        renderLayout()
    }

    /**
     * Gives the button a fixed width in pixels instead of filling or wrapping its row.
     */
    fun setAsFixedWidth(@Dimension width: Int): LegacyButtonComponent = apply {
        fixedWidth = width
        renderLayout()
    }

    /**
     * Lets the button wrap its title instead of filling its row, whatever its anchor.
     */
    fun setAsWrapContent(): LegacyButtonComponent = apply {
        fixedWidth = FrameLayout.LayoutParams.WRAP_CONTENT
        renderLayout()
    }

    override fun onInitializeLayout(view: View) {
        // Taps go through the button only, not the padding around it.
        detachRootViewClickListener()
        attachViewClickListener(binding.button)
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.button.showSpinner(busy)
    }

    override fun onEnableChanged(enabled: Boolean) {
        binding.button.isEnabled = enabled
    }

    override fun onPopulateView() {
        binding.button.setText(model.title.get(this))
        binding.button.isEnabled = model.isEnabled()
        if (model.iconRes != 0) {
            binding.button.setIcon(model.iconRes, MNColor.iconColor, HorizontalAlignment.LEFT)
            model.iconSize?.let { binding.button.setIconSize(it) }
        }
    }

    override fun onRenderLayout() {
        binding.button.setSize(model.size)
        binding.button.setButtonFromStyle(style, themeContext)
        binding.button.layoutParams = (binding.button.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = horizontalAnchor
            width = fixedWidth
                    ?: if (horizontalAnchor == Gravity.NO_GRAVITY) FrameLayout.LayoutParams.MATCH_PARENT
                    else FrameLayout.LayoutParams.WRAP_CONTENT
        }
    }
}
