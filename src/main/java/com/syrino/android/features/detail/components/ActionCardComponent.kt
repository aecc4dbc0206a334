/*
 * Renders a card with an optional picture (emoji, bundled image or image loaded from a URL), a
 * title, a subtitle, an optional action button and a divider, all driven by an ActionCardModel.
 * onPopulateView copies model state into the bound views, while applyButtonStyle recolours the
 * button and is called both on populate and whenever the enabled state changes. While busy, the
 * button content is swapped for a spinner, and onShowSpinner restores text or image from the model
 * when busy ends. Clicks on the button area go to the model's callback with this component as
 * argument.
 */
package com.syrino.android.features.detail.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.detail.components.ActionCardModel.ButtonStyle
import com.syrino.android.features.detail.components.ActionCardModel.PictureType
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model) {
    /**
     * Bound against rootView, so it is only usable once the layout from getLayoutResource has been
     * inflated.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentActionCardBinding.bind(rootView) }

    override fun onEnableChanged(isEnabled: Boolean) {
        super.onEnableChanged(isEnabled)
        // The DEFAULT style picks colours from model.isEnabled(), so the button must be repainted
        // after every enabled change; GREYED looks the same either way.
        applyButtonStyle()
    }

    override fun onShowSpinner(isBusy: Boolean) {
        super.onShowSpinner(isBusy)
        when {
            isBusy -> {
                binding.buttonText.gone()
                binding.buttonImage.gone()
                binding.spinner.visible()
            }
            else -> {
                // Restores only the content kind the model selects, so text and image are never
                // both visible after the spinner hides.
                if (model.hasButtonImage()) {
                    binding.buttonImage.visible()
                } else {
                    binding.buttonText.visible()
                }
                binding.spinner.gone()
            }
        }
    }

    private fun applyButtonStyle() {
        when (model.buttonStyle) {
            // GREYED uses fixed palette colours regardless of the theme or the enabled state.
            ButtonStyle.GREYED -> {
                binding.buttonLayout.paintBackground(MNColor.fillSecondaryColor)
                binding.buttonText.setTextColor(MNColor.textPrimaryColor)
                binding.buttonImage.paintColor(MNColor.textPrimaryColor)
            }
            ButtonStyle.DEFAULT -> {
                if (model.isEnabled()) {
                    binding.buttonLayout.paintBackground(themeContext.buttonColor)
                    binding.buttonText.setTextColor(themeContext.textOnButtonColor)
                    binding.buttonImage.paintColor(themeContext.textOnButtonColor)
                } else {
                    // Disabled look is derived from the same theme colours via toDisabledColor,
                    // keeping enabled and disabled buttons in one hue.
                    binding.buttonLayout.paintBackground(themeContext.buttonColor.toDisabledColor())
                    binding.buttonText.setTextColor(themeContext.textOnButtonColor.toDisabledColor())
                    binding.buttonImage.paintColor(themeContext.textOnButtonColor.toDisabledColor())
                }
            }
        }
    }

    override fun getLayoutResource() = R.layout.component_action_card

    override fun onPopulateView() {
        if (model.hasPicture()) {
            // Any picture type other than EMOJI is sized through the image view, including NONE,
            // which is then hidden by the switch below.
            val pictureView = when (model.pictureType) {
                PictureType.EMOJI -> binding.actionEmoji
                else -> binding.actionImage
            }

            val width = resolveDimen(model.pictureSize.value)
            // Emoji width wraps its text while height is fixed, and images become a square; for a
            // resolved size of 48 px an image gets 48x48 and an emoji gets WRAP_CONTENTx48.
            val value = if (model.pictureType == PictureType.EMOJI) ViewGroup.LayoutParams.WRAP_CONTENT else width

            // The cast requires the picture view's parent to be a FrameLayout; any other parent
            // throws ClassCastException here.
            val params = pictureView.layoutParams as FrameLayout.LayoutParams
            // Width and height are compared, so params are reassigned, and a relayout requested,
            // only when either changes.
            if (params.width != value || params.height != width) {
                params.apply {
                    this.width = value
                    height = width
                    pictureView.layoutParams = this
                }
            }
        }

        // Runs whether or not hasPicture is true, so visibility follows pictureType even when the
        // sizing block above was skipped.
        when (model.pictureType) {
            PictureType.NONE -> {
                binding.actionEmoji.gone()
                binding.actionImage.gone()
            }
            PictureType.EMOJI -> {
                binding.actionEmoji.visible()
                binding.actionImage.gone()

                binding.actionEmoji.text = model.pictureEmoji
            }
            PictureType.RESOURCE_IMAGE -> {
                binding.actionEmoji.gone()
                binding.actionImage.visible()

                binding.actionImage.setImageResource(model.pictureResId)
                // Tints the bundled resource with a fixed form colour, whereas server images below
                // keep their own colours.
                binding.actionImage.paint(R.color.fillFormColor)
            }
            PictureType.SERVER_IMAGE -> {
                binding.actionEmoji.gone()
                binding.actionImage.visible()

                binding.actionImage.load(model.pictureUrl)
            }
        }

        // Text is assigned even when hidden, so the view always mirrors the model's current value.
        binding.actionTitle.visible(model.hasTitleText())
        binding.actionTitle.text = model.titleText

        binding.actionSubtitle.visible(model.hasSubTitleText())
        binding.actionSubtitle.text = model.subTitleText

        when {
            model.hasButton() -> {
                applyButtonStyle()

                binding.buttonLayout.visible()

                if (model.hasButtonImage()) {
                    binding.buttonText.gone()
                    binding.buttonImage.visible()
                    // A null buttonImage leaves whatever resource the image view already showed.
                    model.buttonImage?.let { binding.buttonImage.setImageResource(it) }
                } else {
                    binding.buttonText.visible()
                    binding.buttonImage.gone()
                    binding.buttonText.text = model.buttonText
                }
            }
            else -> binding.buttonLayout.gone()
        }

        binding.line.visible(model.showDivider)
    }

    override fun onRenderLayout() {
        // Divider colour is applied at render time, separate from its visibility set during
        // populate.
        binding.line.setBackgroundColor(resolveColor(R.color.tint_stroke))
    }

    override fun onInitializeLayout(view: View) {
        // Uses a safe call, so clicks are ignored when no callback is set.
        binding.buttonLayout.setOnClickListener { model.buttonClickCallback?.onClick(this) }
    }
}
