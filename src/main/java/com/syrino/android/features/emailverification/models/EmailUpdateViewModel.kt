/*
 * Drives changing the user's email address from a Compose screen. saveEmail checks the address,
 * then startEmailVerification asks the service to send a code and opens the code entry screen.
 * Each code entered there is passed through onVerify to onVerifyEmail, which calls the service and
 * reports to the callbacks. All service calls run in viewModelScope, so they stop when the model
 * is cleared. Factory supplies the service when the model is created.
 */
package com.syrino.android.features.emailverification.models

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.emailverification.services.EmailVerificationService
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.launch

class EmailUpdateViewModel(
    internal val emailVerificationService: EmailVerificationService
) : BaseComposeFragmentModel<EmailUpdateViewModel>() {
    /**
     * The text field starts with the current user's saved email.
     */
    val emailState = TextFieldState(User.current().email)
    /**
     * Kept as Compose state, so UI that reads isNew() redraws when it flips.
     */
    private val isNewState: MutableState<Boolean> = mutableStateOf(false)

    fun isNew(): Boolean = isNewState.value

    fun setNew(value: Boolean) {
        isNewState.value = value
    }

    fun onEmailChange(newEmail: String) {
        // Marks the field as new only when it differs from the saved email; typing the same
        // address back sets it to false.
        setNew(newEmail != User.current().email)
    }

    fun onVerifyEmail(
        code: String = emailState.text.toString(),
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        viewModelScope.launch {
            // A null result runs neither callback, so the caller hears nothing back.
            when (val result = emailVerificationService.verifyEmail(code = code)) {
                is SimpleResult.Success -> onSuccess.run()
                is SimpleResult.Failure -> onError.accept(result.error)
                null -> Unit
            }
        }
    }

    fun saveEmail(
        newEmail: String = emailState.text.toString(),
        onComplete: (success: Boolean) -> Unit = { }
    ) {
        // An invalid address shows a toast and reports false without any network call. If sending
        // fails, a toast appears and false is reported. Each entered code first runs the code
        // screen's own callback, then reports true or false. Because of this, onComplete can run
        // once per code the user tries.
        if (StringUtil.isValidEmailAddress(newEmail)) {
            startEmailVerification(newEmail, onVerify = { code, onSuccess, onError ->
                onVerifyEmail(code, onSuccess = { onSuccess.run(); onComplete(true) }, onError = { onError.accept(it); onComplete(false) })
            }, onError = { ToastUtil.showError(it); onComplete(false) })
        } else {
            ToastUtil.showError(R.string.dialog_email_address_error)
            onComplete(false)
        }
    }

    fun startEmailVerification(
        email: String = emailState.text.toString(),
        firstName: String = User.current().firstName,
        lastName: String = User.current().lastName,
        onVerify: (code: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) -> Unit = { _, _, _ -> },
        onSuccess: () -> Unit = {},
        onError: (error: Throwable) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Once the code is sent, the code entry screen hands each entered code to onVerify.
            when (val result = emailVerificationService.sendVerificationEmail(
                email = email,
                firstName = firstName,
                lastName = lastName
            )) {
                is SimpleResult.Success -> {
                    // onSuccess runs before the code entry screen is shown.
                    onSuccess()
                    // The screen's onSuccessHandler does nothing. The results of code checks reach
                    // the caller only through verificationFlow, which forwards each code to
                    // onVerify.
                    FragmentNavigator.showFragment(
                        EmailVerificationFragment.create(
                            email = email,
                            firstName = firstName,
                            lastName = lastName,
                            onSuccessHandler = MNAction { },
                            verificationFlow = MNTriConsumer { code, onCodeSuccess, onCodeError -> onVerify(code, onCodeSuccess, onCodeError) }
                        )
                    )
                }
                is SimpleResult.Failure -> onError(result.error)
                // As in onVerifyEmail, a null result runs neither onSuccess nor onError.
                null -> Unit
            }
        }
    }

    class Factory(private val emailVerificationService: EmailVerificationService) : ViewModelProvider.Factory {
        /**
         * The unchecked cast below is reached only after modelClass has been compared with
         * EmailUpdateViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == EmailUpdateViewModel::class.java) {
                return EmailUpdateViewModel(emailVerificationService) as T
            }
            // Any other requested ViewModel class fails here, and the message names that class.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
