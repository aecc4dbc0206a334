/*
 * Drives the email verification screen by keeping one Compose state holding an
 * EmailVerificationModel, which the UI reads and whose callbacks lead back into this view model. A
 * verify request sets Verifying, logs an analytics event and hands the code to the injected
 * verificationFlow. That flow answers through the success or error callback, which turns the state
 * into Success or Error. A resend restarts a 30-second countdown that drops the delay to 0 when it
 * finishes.
 */
package com.syrino.android.features.emailverification.models

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.emailverification.services.EmailVerificationService
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmailVerificationViewModel(
    internal val emailVerificationService: EmailVerificationService,
    internal val email: String,
    internal val firstName: String,
    internal val lastName: String,
    displaySuccessInScreen: Boolean,
    private val onSuccessHandler: () -> Unit,
    internal val onErrorHandler: (CommandError) -> Unit,
    private val verificationFlow: (String, () -> Unit, (CommandError) -> Unit) -> Unit,
) : BaseComposeFragmentModel<EmailVerificationViewModel>() {
    /**
     * CODE_LENGTH decides when typing starts verification automatically; DEFAULT_RESEND_DELAY is
     * in milliseconds for coroutine delay.
     */
    companion object {
        const val CODE_LENGTH = 6
        const val DEFAULT_RESEND_DELAY = 30000L // 30 seconds
    }
    /**
     * The same instance is put into the model, so the UI edits this field and handleVerifyClick
     * reads its text by default.
     */
    private val codeState = TextFieldState()
    /**
     * Kept equal to the model's resendDelay by every write path below.
     */
    private var resendDelay = DEFAULT_RESEND_DELAY

    /**
     * Writing a new value makes Compose recompose the readers; the model starts at 30000 ms
     * although no countdown has been launched yet.
     */
    private val emailVerificationModelState: MutableState<EmailVerificationModel> = mutableStateOf(
        EmailVerificationModel(
            codeState = codeState,
            email = email,
            emailVerificationState = EmailVerificationState.Empty,
            resendDelay = DEFAULT_RESEND_DELAY,
            displaySuccessStateInScreen = displaySuccessInScreen,
            onCodeChange = ::handleCodeChange,
            onVerifyClick = ::handleVerifyClick,
            onResendClick = ::handleResendClick,
            onSuccessScreenComplete = onSuccessHandler
            )
    )

    /**
     * Every update replaces the whole model via copy, which keeps codeState and the callbacks.
     */
    var emailVerificationModel: EmailVerificationModel
        get() = emailVerificationModelState.value
        set(value) {
            emailVerificationModelState.value = value
        }

    /**
     * Verifying is set before the flow starts, so the UI can show progress at once.
     */
    internal fun handleVerifyClick(code: String = codeState.text.toString()) {
        setVerificationState(EmailVerificationState.Verifying)

        ViewScreenAnalyticsEventModel(
            ViewScreenEvent.VERIFY_EMAIL_VERIFICATION,
            ObjectType.MEMBER_FUNNEL,
            "email_verification_button"
        ).logEvent()

        // verificationFlow is a plain function; the coroutine only invokes it, and results come
        // back through the two callbacks.
        viewModelScope.launch {
            verificationFlow(code, ::processVerificationSuccess, ::processVerificationError)
        }
    }

    /**
     * Fires only at exactly 6 characters; 5 or 7 characters do nothing.
     */
    internal fun handleCodeChange(newCode: String) {
        // Verify automatically once the full code has been entered
        if (newCode.length == CODE_LENGTH) handleVerifyClick()
    }

    /**
     * Starts a coroutine whose only work is restarting the countdown.
     */
    private fun handleResendClick() {
        viewModelScope.launch {
            resetResendDelay()
        }
    }

    internal fun processVerificationError(error: CommandError) {
        // A null error message falls back to the generic string resource.
        val message = error.message?.toMNString()
            ?: MNString.fromStringRes(R.string.email_verification_error_generic)
        // Error state is set before onErrorHandler runs, so the handler sees the updated model.
        setVerificationState(EmailVerificationState.Error(message))
        onErrorHandler(error)
    }

    internal fun processVerificationSuccess() {
        setVerificationState(EmailVerificationState.Success)
    }

    /**
     * Updates the field and the model together so they stay equal.
     */
    private fun updateResendDelay(delay: Long) {
        resendDelay = delay
        emailVerificationModel = emailVerificationModel.copy(resendDelay = delay)
    }

    fun setVerificationState(state: EmailVerificationState) {
        emailVerificationModel = emailVerificationModel.copy(emailVerificationState = state)
    }

    /**
     * Example: the delay shows 30000 at once; after 30000 ms the launched coroutine sets it to 0.
     * Each call launches its own timer.
     */
    fun resetResendDelay() {
        resendDelay = DEFAULT_RESEND_DELAY
        emailVerificationModel = emailVerificationModel.copy(resendDelay = DEFAULT_RESEND_DELAY)
        viewModelScope.launch {
            delay(resendDelay)
            updateResendDelay(0L)
        }
    }

    /**
     * Carries the constructor arguments so the ViewModelProvider can build the view model on
     * request.
     */
    class Factory(
        private val emailVerificationService: EmailVerificationService,
        internal val email: String,
        internal val firstName: String,
        internal val lastName: String,
        private val displaySuccessInScreen: Boolean,
        private val onSuccessHandler: () -> Unit,
        internal val onErrorHandler: (CommandError) -> Unit,
        private val verificationFlow: (String, () -> Unit, (CommandError) -> Unit) -> Unit
    ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any class the view model can't be assigned to is rejected; this check makes the
                // cast below hold.
                if (!modelClass.isAssignableFrom(EmailVerificationViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
                }
                @Suppress("UNCHECKED_CAST")
                return EmailVerificationViewModel(
                    emailVerificationService,
                    email,
                    firstName,
                    lastName,
                    displaySuccessInScreen,
                    onSuccessHandler,
                    onErrorHandler,
                    verificationFlow
                ) as T
            }
        }
}
