/*
 * Builds the multi-factor authentication settings screen on the Compose settings base. It shows a
 * fixed title, an explanation, a spacer and a warning-styled Reset button that hands the reset to
 * the view model. The view model owns the confirmation dialog's state, and the button is disabled
 * while that dialog shows, so a second tap cannot start another reset.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel

/**
 * Multi-factor authentication settings: explains the setting and offers to reset (revoke) the
 * member's configuration, after a confirmation dialog.
 */
internal class MFASettingsFragment : BaseComposeSettingsFragment<MFASettingsFragmentModel>() {

    /**
     * The factory builds the view model with no arguments. viewModels keeps that instance for the
     * fragment's lifetime, including across configuration changes.
     */
    override val viewModel: MFASettingsFragmentModel by viewModels {
        viewModelFactory { initializer { MFASettingsFragmentModel() } }
    }

    @Composable
    override fun SettingsScope.Header() {
        Title(MNString.fromString("Multi-Factor Authentication"))
    }

    @Composable
    override fun SettingsScope.Content() {
        BodyText(MNString.fromString("Resetting removes the existing Multi-Factor Authentication configuration. It can be set up again at the next sign-in."))
        Spacer(Modifier.height(MNTheme.spaces.spacing200))
        WarningButton(
            text = MNString.fromString("Reset"),
            onClick = { viewModel.onResetMFA() },
            enabled = !viewModel.isMFAResetConfirmationDialogShowing,
        )
    }

    override fun isPopupNavigation(): Boolean = true
}
