/*
 * Builds a card of three texts and two buttons: onSetupComponents adds the children and wires the
 * clicks, and onPopulateView fills text, style and colour from the model and sets whether the
 * second button shows. The click lambdas read the model's handlers only when tapped, so a handler
 * set after setup still fires. Each populate marks every changed child dirty once its fields are
 * set.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Confirms buying a bundle's plan with the picked wallet: the bundle name, the token the plan
 * needs and the wallet's address, a confirm button and, when set, another way to buy.
 */
class ConfirmWalletComposite(model: ConfirmWalletModel) :
    BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model) {

    private val title = TextComponent(TextModel())
    private val subtitle = TextComponent(TextModel())
    private val walletText = TextComponent(TextModel())
    private val confirmButton = ButtonComponent(ButtonModel(buttonText = MNString.fromStringRes(R.string.awesome_confirm)))
    private val otherOptionsButton = ButtonComponent(ButtonModel())

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        addComponent(title)
        addComponent(subtitle)
        addComponent(walletText)
        // Reads model.onConfirmClickHandler at click time, not when this line runs.
        confirmButton.model.setOnClickHandler { MNCallback.safeInvoke(model.onConfirmClickHandler) }
        addComponent(confirmButton)
        otherOptionsButton.model.apply {
            componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
            // This label and the secondary style are fixed here; populating never changes them.
            buttonText = MNString.fromStringRes(R.string.join_and_then_buy)
            setOnClickHandler { MNCallback.safeInvoke(model.onSeeOtherBuyingOptionsClickHandler) }
        }
        addComponent(otherOptionsButton)
    }

    override fun onPopulateView() {
        // One theme lookup serves all three colour computations below.
        val theme = themeContext
        title.model.apply {
            text = MNString.fromString(model.bundle.name)
            styleResourceId = model.style.titleTextStyle
            color = model.style.computeTitleTextColor(theme)
            markDirty()
        }
        subtitle.model.apply {
            // Format arguments go in the order amount then token name, which the string's
            // placeholders expect.
            text = MNString.fromStringRes(
                R.string.token_gated_summary_v2,
                model.plan.tokenGate.tokenAmount,
                model.plan.tokenGate.tokenName
            )
            styleResourceId = model.style.subtitleTextStyle
            color = model.style.computeSubtitleTextColor(theme)
            markDirty()
        }
        walletText.model.apply {
            text = MNString.fromString(model.wallet.address)
            styleResourceId = model.style.mainTextStyle
            color = model.style.computeMainTextColor(theme)
            markDirty()
        }
        // The button is gone while the handler is null, so it only shows when tapping it does
        // something. A later populate shows it again once a handler is set.
        otherOptionsButton.model.toggleGone(model.onSeeOtherBuyingOptionsClickHandler == null)
    }
}
