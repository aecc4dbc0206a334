/*
 * Renders EmailVerificationScreen in its success state with the sample email, inside the same
 * full-size, themed Box padded on three sides as the other variants.
 */
package app.emailverification.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.emailverification.models.EmailVerificationModel
import com.syrino.android.features.emailverification.models.EmailVerificationState
import com.syrino.android.features.emailverification.screens.EmailVerificationScreen

/**
 * Takes no parameters, so the sample data is fixed.
 */
@Composable
fun EmailVerificationSuccessPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.fill)
            .padding(
                start = MNTheme.spaces.spacing300,
                top = MNTheme.spaces.spacing300,
                end = MNTheme.spaces.spacing300
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // No codeState is passed, so the field keeps the model's default while
        // emailVerificationState is Success; only this state differs from the default variant.
        EmailVerificationScreen(
            EmailVerificationModel(
                email = "email@community.example",
                emailVerificationState = EmailVerificationState.Success,
            )
        )
    }
}
