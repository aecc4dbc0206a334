/*
 * Renders EmailVerificationScreen on a full-size themed background with a fixed sample email and
 * every other model field left at its default, showing the screen's starting state.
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
import com.syrino.android.features.emailverification.screens.EmailVerificationScreen

@Composable
fun EmailVerificationDefaultPreview(
) {
    // Pads start, top and end with spacing300 but not the bottom, so the content can reach the
    // lower edge, and it sits at the top-start corner.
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
        EmailVerificationScreen(EmailVerificationModel(email = "email@community.example"))
    }
}
