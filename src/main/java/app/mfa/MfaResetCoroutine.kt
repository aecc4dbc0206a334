package app.mfa

import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body run when the member confirms the MFA reset in the settings dialog. The app's
 * network layer has no request that resets MFA (its only MFA call checks a sign-in code), so the
 * reset cannot be sent: the confirm button leaves its loading state, the dialog closes and the
 * member is shown the generic error. The continuation slot of the compiled lambda is unused.
 */
internal class MfaResetCoroutine(
    val model: MFASettingsFragmentModel,
    val dialogScope: SmallDialogScope,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.setMFAResetConfirmationButtonLoading(false)
        dialogScope.dismiss()
        DialogUtil.showError(CommandError.genericError())
    }
}
