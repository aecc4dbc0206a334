package com.syrino.android.features.migration.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.callbacks.ComposeCallbackAction
import app.migration.compose.SentVerifyEmailPopupAction
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The popup telling a migrated user that a verification email was sent to the address passed as
 * "sent_to"; the user can have it sent again.
 */
class SentVerifyEmailPopup : BaseComposeFragment<SentVerifyEmailModel>() {

    companion object {
        const val SENT_TO_ARGUMENT_KEY = "sent_to"
    }

    override val viewModel: SentVerifyEmailModel by viewModels {
        SentVerifyEmailPopupAction(this, 0).invoke() as SentVerifyEmailModel.Factory
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        val sending by viewModel.isLoading.collectAsState()
        SentVerifyEmailScreen(
            viewModel.sentToEmailAddress,
            ComposeCallbackAction(21),
            { SentVerifyEmailPopupAction(this, 1).invoke() },
            sending
        )
    }
}
