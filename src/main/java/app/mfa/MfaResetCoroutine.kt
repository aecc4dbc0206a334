package app.mfa

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body run when the member confirms the MFA reset in the settings dialog: the member's
 * MFA configuration is revoked on the server. The confirm button leaves its loading state and the
 * dialog closes either way; a reset closes the MFA settings too (there is nothing left to reset),
 * a failure shows its error. The continuation slot of the compiled lambda is unused.
 */
internal class MfaResetCoroutine(
    val model: MFASettingsFragmentModel,
    val dialogScope: SmallDialogScope,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val reset = NetworkPresenter.resetMfa(Network.current().id, MNConsumer { DialogUtil.showError(it) })
        model.setMFAResetConfirmationButtonLoading(false)
        dialogScope.dismiss()
        if (reset != null) FragmentNavigator.handleBackPressed()
    }
}
