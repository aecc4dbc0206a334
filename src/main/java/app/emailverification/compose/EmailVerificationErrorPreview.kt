/*
 * Renders EmailVerificationScreen in its error state, with a six-digit code already typed into the
 * field and an Error carrying a message. The surrounding Box repeats the background, padding and
 * alignment of the default and success variants, so the three differ only in the model they pass.
 */
package app.emailverification.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.emailverification.models.EmailVerificationModel
import com.syrino.android.features.emailverification.models.EmailVerificationState
import com.syrino.android.features.emailverification.screens.EmailVerificationScreen

@Composable
fun EmailVerificationErrorPreview() {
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
        // TextFieldState is seeded with the code so the field shows as filled in, and the message
        // is wrapped with toMNString to give Error the string type it takes.
        EmailVerificationScreen(
            EmailVerificationModel(
                codeState = TextFieldState("123456"),
                email = "email@community.example",
                emailVerificationState = EmailVerificationState.Error(
                    "The code is incorrect.".toMNString()
                )
            )
        )
    }
}
