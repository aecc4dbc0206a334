package com.syrino.android.ui.fragments.compose

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel

/**
 * A Compose screen of the external onboarding: drawn in the theme of the network being joined
 * (the view model's contextual network) rather than the app's current one.
 */
abstract class BaseExternalOnboardingComposeFragment<VM : BaseComposeFragmentModel<VM>> : FullComposeFragment<VM>() {

    /** Draws [content] in the contextual network's theme. */
    @Composable
    fun Theme(content: @Composable () -> Unit) {
        MNTheme(
            themeDataProvider = { (viewModel as ExternalOnboardingFragmentModel).contextualNetwork.theme },
            content = content,
        )
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        Theme { super.Screen(content) }
    }
}
