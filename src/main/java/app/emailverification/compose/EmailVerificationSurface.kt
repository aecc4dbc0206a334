package app.emailverification.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment

@Composable
fun EmailVerificationSurface(fragment: EmailVerificationFragment) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(MNTheme.spaces.spacing300),
        color = MNTheme.colors.surface,
        contentColor = MNTheme.colors.textPrimary,
    ) {
        // A new code handler is created on every recomposition; it forwards each entered code to
        // the fragment.
        EmailVerificationScreen(
            state = fragment.state,
            title = MNString.fromStringRes(fragment.titleStringRes),
            subtitle = MNString.fromStringRes(fragment.subtitleStringRes),
            onCodeInput = EmailVerificationCodeHandler(fragment),
            onResendCodeClick = fragment::onResendCodeClick,
            onSuccessComplete = { SuccessScreenCompleter(fragment.viewModel) },
        )
    }
}
