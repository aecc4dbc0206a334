package com.syrino.android.ui.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * Shown when the session ended without the user asking (signed out elsewhere, token revoked): the
 * reason, and one button that starts the app again from its configuration, so the user can sign
 * back in. The button stays busy until the restart reports back.
 */
class SignedOutFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        addBodyComponent(
            TextComponent(TextModel().apply {
                text = requireArguments().getSerializable(ARGUMENT_MESSAGE) as? MNString ?: MNString.EMPTY
                color = MNColor.textPrimaryColor
                horizontalAnchor = HorizontalAlignment.CENTER
            }).withDefaultHorizontalMargins()
        )
        addBodyComponent(
            LegacyButtonComponent.create(R.string.continue_text, LegacyButtonStyle.FILL_NETWORK)
                .apply { model.setOnClickHandler(ActionCallbackDispatcher(this@SignedOutFragment, 2)) }
                .withDefaultHorizontalMargins()
        )
    }

    companion object {
        private const val ARGUMENT_MESSAGE = "message"

        @JvmStatic
        fun create(message: MNString): SignedOutFragment = SignedOutFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_MESSAGE, message) }
        }

        /**
         * The button was tapped: the app restarts from its configuration; repeat taps while it
         * runs are ignored.
         */
        @JvmStatic
        fun onActionDone(fragment: SignedOutFragment, button: LegacyButtonModel) {
            if (button.isBusy) return
            Timber.d("Restarting after sign-out")
            button.markBusy()
            App.reboot(fragment, MNConsumer { button.markIdle() })
        }
    }
}
