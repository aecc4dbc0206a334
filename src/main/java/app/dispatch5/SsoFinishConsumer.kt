/*
 * Handles the last step of SSO account creation: branch 0 submits the form on a button press, and
 * any other branch handles a failed command by clearing the submit button's busy state and showing
 * the error in a dialog.
 */
package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class SsoFinishConsumer(
    val model: ExternalSSOFinishAccountCreationFragmentModel,
    val branch: Int
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                t as ButtonModel
                model.submit()
            }
            else -> {
                val it = t as CommandError
                model.submitButton.markBusy(false)
                DialogUtil.showError(it)
            }
        }
    }
}
