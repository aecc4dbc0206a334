package externalonboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import java.io.Serializable

/**
 * Runs when the screening answers have been submitted, whether or not that succeeded: the footer's
 * next button, marked busy for the submission, becomes idle again. Kind 2 is the paid screening
 * screen, kind 3 the other screening screens.
 */
class ExternalFooterCallback(
    @JvmField val footerModel: ExternalOnboardingFooterModel,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2, 3 -> footerModel.markNextButtonIdle()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
