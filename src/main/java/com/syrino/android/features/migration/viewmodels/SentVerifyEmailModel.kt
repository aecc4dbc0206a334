package com.syrino.android.features.migration.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import migration.verify.callbacks.VerifyEmailCallback

/**
 * The "we sent you a verification email" popup of a migrated account: the address the email went
 * to, and sending it again (VerifyEmailCallback reports the outcome and ends [isLoading]).
 */
class SentVerifyEmailModel(val sentToEmailAddress: String) : BaseComposeFragmentModel<SentVerifyEmailModel>() {

    /** Builds the model for the address the popup was opened with. */
    class Factory(private val sentToEmailAddress: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SentVerifyEmailModel(sentToEmailAddress) as T
    }

    val isLoading = MutableStateFlow(false)

    val isSendingEmail: Boolean get() = isLoading.value

    fun sendVerificationEmail() {
        if (isLoading.value) return
        isLoading.value = true
        val onSent = VerifyEmailCallback(this, 0)
        val onError = VerifyEmailCallback(this, 1)
        NetworkPresenter.resendEmailValidation(
            null,
            sentToEmailAddress,
            MNConsumer<EmailValidationData> { onSent.accept(it) },
            MNConsumer<CommandError> { onError.accept(it) }
        )
    }
}
