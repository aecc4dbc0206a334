package app.emailverification.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import com.syrino.android.features.emailverification.screens.EmailVerificationScreen

@Composable
fun EmailVerificationSurface(fragment: EmailVerificationFragment) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(MNTheme.spaces.spacing300),
        color = MNTheme.colors.surface,
        contentColor = MNTheme.colors.textPrimary,
    ) {
        // The screen reads the view model's current model: entered code, state and the code,
        // resend and success handlers.
        EmailVerificationScreen(fragment.viewModel.emailVerificationModel)
    }
}
