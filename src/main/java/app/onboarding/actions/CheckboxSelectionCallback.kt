package app.onboarding.actions

import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import java.io.Serializable

/**
 * The delayed step of the password-reset sending screen (kind 0, run a moment after the reset
 * link was sent): onboarding moves on to the "sent" alert.
 */
class CheckboxSelectionCallback(
    @JvmField val fragment: ExternalForgotPasswordSendingFragment,
    @JvmField val kind: Int,
) : Runnable, Serializable {

    override fun run() {
        fragment.strategy.goForward()
    }
}
