/*
 * Routes a dialog's dismissal to a target chosen by the from code. The untyped param is cast to
 * whatever that code expects: an onboarding strategy to start, a media activity to resume, another
 * dismiss listener to forward to, a boolean callback, or a plan builder's optional consumer. If
 * param has the wrong type for its code, onDismiss throws a ClassCastException.
 */
package app.actions2

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PlanAboutLauncher

class DialogDismissListener(
    val param   : Any,
    val from    : Int
) : OnDialogDismissListener {

    override fun onDismiss(result: Intent) {
        when (from) {
            1 -> {
                val strategy = param as ExternalOnboardingStrategy
                ExternalOnboarding.navigator.beginStrategy(strategy)
            }
            3 -> {
                val mediaActivity = param as MediaActivity
                mediaActivity.prepareForResume()
                mediaActivity.onResumeImplementation()
                mediaActivity.isShowingDialog = false
            }
            0 -> {
                param as OnDialogDismissListener
                param.onDismiss(result)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onDismiss = param as (Boolean) -> Unit
                // The boolean extra from the result intent is passed on, and an absent extra
                // counts as false.
                onDismiss(result.getBooleanExtra("Key::mfa_success", false))
            }
            else -> {
                val builder = param as PlanAboutLauncher.BundleNavigationBuilder
                // The builder's consumer is optional, so a null onDismiss makes this branch do
                // nothing.
                builder.onDismiss?.accept(result)
            }
        }
    }
}
