package app.auth

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Error handler of the membership status refresh that follows a social sign-in (kind 0): as
 * when the sign-in itself fails, the error is shown and the screen goes back.
 */
class SocialAuthCallback(val model: BaseExternalSocialAuthFragmentModel, val kind: Int) :
    MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        DialogUtil.showError(error)
        model.goBack()
    }
}
