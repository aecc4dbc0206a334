/*
 * Renders the private responses heading inside a row as text in the theme's primary text color and
 * heading5 style, with null passed as the model's second field.
 */
package app.actions5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel


object PrivateResponsesTextLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        TextComponent(
            TextModel(
                MNString.fromStringRes(R.string.private_responses),
                null,
                MNTheme.colors.textPrimary
            ),
            MNTheme.typography.heading5
        )
    }
}
