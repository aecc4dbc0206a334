package app.mfa.compose

import androidx.lifecycle.lifecycleScope
import app.audio.DialogActionLambda
import com.syrino.android.extensions.empty
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel

internal class MfaTokenPromptFragmentLambda(private val fragment: MFATokenPromptFragment) {
    /**
     * A missing "user_token" argument yields an empty token rather than a failure.
     */
    fun viewModelFactory() = MFATokenPromptFragmentModel.Factory(
        userToken = fragment.getArgumentSafe(
            "user_token",
            String.empty()
        )
    )

    /**
     * Runs in the fragment's lifecycleScope; an accepted code closes the prompt's dialog, telling
     * the sign-in that waits on it that two-step verification succeeded (DialogActionLambda 9).
     */
    @Suppress("UNCHECKED_CAST")
    fun onContinueClicked() = fragment.viewModel.onContinueClicked(fragment.lifecycleScope, DialogActionLambda(9) as () -> Unit)
}
