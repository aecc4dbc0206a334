/*
 * Backs the reset flow of the MFA settings screen with two Compose state flags: one for whether
 * the confirmation dialog is up and one for whether its reset button shows loading. onResetMFA
 * raises the dialog flag and shows the dialog, whose reset button hands off to a deferred action.
 * setMFAResetConfirmationButtonLoading lets that work drive the button's loading look.
 */
package com.syrino.android.features.settings.viewmodels

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import app.callbacks.dispatch.DeferredAction2

import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

@StabilityInferred(parameters = 1)
internal class MFASettingsFragmentModel : BaseComposeFragmentModel<MFASettingsFragmentModel>() {

    val isMFAResetConfirmationDialogShowing: Boolean
        get() = resetDialogShowing.value
    /**
     * Backing Compose state, so composables that read the public getter recompose when it changes;
     * the dialog's first button and dismissal both clear it.
     */
    private val resetDialogShowing = mutableStateOf(false)

    val isMFAResetConfirmationButtonLoading: Boolean
        get() = resetButtonLoading.value
    private val resetButtonLoading = mutableStateOf(false)

    /** Shows (or clears) the loading state of the reset dialog's button while the reset runs. */
    fun setMFAResetConfirmationButtonLoading(loading: Boolean) {
        resetButtonLoading.value = loading
    }

    fun onResetMFA() {
        // Keeps a second dialog from stacking when reset is tapped again while one is already
        // showing.
        if (isMFAResetConfirmationDialogShowing) {
            return
        }

        // Set before show() so the guard above holds from the moment the dialog is requested.
        resetDialogShowing.value = true
        SmallDialog(content = {
            val scope = rememberCoroutineScope()
            ConfirmationDialogContent(
                titleText = "Are you sure?",
                bodyText = "This will permanently revoke the existing Multi-Factor Authentication configuration.",
                confirmButtonText = "Cancel",
                isButtonLoading = resetButtonLoading.value,
                onConfirmButtonTap = {
                    resetDialogShowing.value = false
                },
                cancelButtonText = "Reset",
                // Marks the button loading and revokes the configuration (MfaResetCoroutine).
                onCancelButtonTap = DeferredAction2(this@MFASettingsFragmentModel, scope, 23, this))
        }, onDismiss = { resetDialogShowing.value = false }).show()
    }
}
