/*
 * Shows an email verification screen inside the settings Compose shell, passing every
 * caller-supplied value and callback through the fragment's argument bundle. The companion's
 * create writes those entries, and lazy properties read them back on first access. The view model
 * factory wraps the callbacks as lambdas, so the view model can fire final success, final error,
 * or the caller's verification flow. onCreateView resets the resend delay and logs a screen view
 * before the base class builds the view. The arguments must be attached before any lazy property
 * is read.
 */
package com.syrino.android.features.emailverification.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.emailverification.compose.EmailVerificationSurface

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel
import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.presenters.utils.RxUtil

class EmailVerificationFragment : BaseComposeSettingsFragment<EmailVerificationViewModel>(), CurrentNetworkContext
{
    //region Companion
    companion object {
        /**
         * Defaults for name and email are read from User.current() when create is called, not when
         * the screen opens; onSuccessHandler and verificationFlow have no defaults.
         */
        fun create(
            email: String = User.current().email,
            firstName: String = User.current().firstName,
            lastName: String = User.current().lastName,
            displaySuccessInScreen: Boolean = true,
            canSkip: Boolean = false,
            onSkipHandler: MNAction = RxUtil.getEmptyAction(),
            onSuccessHandler: MNAction,
            onErrorHandler: MNConsumer<CommandError> = RxUtil.getEmptyConsumer(),
            verificationFlow: MNTriConsumer<String, MNAction, MNConsumer<CommandError>>
        ) = EmailVerificationFragment().apply {
            // A new fragment has no arguments yet, so a fresh Bundle is used; an existing one
            // would be extended instead.
            val args = arguments ?: Bundle()
            // For putSerializable to accept these values, every entry, callbacks included, must be
            // Serializable, and each key must match the one its lazy getter reads below.
            mapOf(
                "verification_flow" to verificationFlow,
                "email" to email,
                "first_name" to firstName,
                "last_name" to lastName,
                "display_success_in_screen" to displaySuccessInScreen,
                "can_skip" to canSkip,
                "on_skip_handler" to onSkipHandler,
                "on_final_success" to onSuccessHandler,
                "on_final_error" to onErrorHandler
            ).forEach { args.putSerializable(it.key, it.value) }
            // Assigns the bundle back, which matters when it was newly created above.
            arguments = args
        }
    }
    //endregion

    //region Arguments
    val emailArgument by lazy { requireArguments().getSerializable("email") as String }
    // Each lazy getter reads the bundle only once; requireArguments throws if create was bypassed
    // and no arguments were set.
    val firstNameArgument by lazy { requireArguments().getSerializable("first_name") as String }
    val lastNameArgument by lazy { requireArguments().getSerializable("last_name") as String }
    val canSkipArgument by lazy { requireArguments().getSerializable("can_skip") as Boolean }
    private val displaySuccessArgument by lazy { requireArguments().getSerializable("display_success_in_screen") as Boolean }

    // Dependencies
    val onSkipHandlerArgument by lazy { requireArguments().getSerializable("on_skip_handler") as MNAction }
    val onSuccessHandlerArgument by lazy { requireArguments().getSerializable("on_final_success") as MNAction }
    // The generic type of the consumer cannot be checked at runtime, so this cast is unchecked.
    @Suppress("UNCHECKED_CAST")
    internal val onErrorHandlerArgument by lazy {
        requireArguments().getSerializable("on_final_error") as MNConsumer<CommandError>
    }
    // Same unchecked cast for the caller's flow, which receives the code and success and error
    // callbacks.
    @Suppress("UNCHECKED_CAST")
    internal val verificationFlowArgument by lazy {
        requireArguments().getSerializable("verification_flow") as MNTriConsumer<String, MNAction, MNConsumer<CommandError>>
    }
    //endregion

    //region View Model
    override val viewModel by viewModels<EmailVerificationViewModel> {
        // The factory runs only when no view model exists yet for this fragment, so the arguments
        // are first read at that point.
        viewModelFactory {
            initializer {
                // The lambdas convert between the view model's function types and the MN callback
                // types; for the flow, the view model's own success and error functions are
                // wrapped into MNAction and MNConsumer before the caller's flow gets them.
                EmailVerificationViewModel(
                    EmailVerificationServiceImpl(),
                    emailArgument,
                    firstNameArgument,
                    lastNameArgument,
                    displaySuccessArgument,
                    { onSuccessHandlerArgument.run() },
                    { error -> onErrorHandlerArgument.accept(error) },
                    { code, onSuccess, onError ->
                        verificationFlowArgument.accept(code, MNAction { onSuccess() }, MNConsumer { onError(it) })
                    }
                )
            }
        }
    }
    //endregion

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, including a return from the back stack, before the base
        // view is built.
        viewModel.resetResendDelay()
        // Logs one screen-view event each time the view is created.
        ViewScreenAnalyticsEventModel(
            viewScreenEvent = ViewScreenEvent.EMAIL_VERIFICATION,
            objectType = ObjectType.MEMBER_FUNNEL,
            objectId = "email_verification_screen",
        ).logEvent()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    //endregion

    //region UI
    @Composable
    override fun SettingsScope.Header() {
        val showNextButton = displaySuccessArgument
        // With display-success on, the header shows a continue action that fires the final success
        // handler; otherwise it shows empty text with a no-op.
        val headerStringAndCallback = if (showNextButton) {
            MNString.fromStringRes(R.string.email_verified_continue) to { onSuccessHandlerArgument.run() }
        } else {
            MNString.EMPTY to {}
        }
        Title(
            MNString.EMPTY,
            actionText = headerStringAndCallback.first,
            onAction = headerStringAndCallback.second
        )
    }

    @Composable
    override fun SettingsScope.Content() {
        MNTheme {
            // The fragment itself is handed to the surface inside the app theme.
            EmailVerificationSurface(this@EmailVerificationFragment)
        }
    }

    // Reports this screen to the base navigation as popup navigation.
    override fun isPopupNavigation(): Boolean = true
    //endregion
}
