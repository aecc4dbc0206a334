package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The user could not be refreshed while cancelling internal onboarding: the error shows, and its
 * OK runs CancelOnboardingAction [type] (1 goes back).
 */
class RefreshFailureAction(
    @JvmField val model: InternalCancelProgressFragmentModel,
    @JvmField val type: Int
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        DialogUtil.showError(error, CancelOnboardingAction(model, type) as MNAction)
    }
}
