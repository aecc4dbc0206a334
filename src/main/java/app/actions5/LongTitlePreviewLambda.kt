/*
 * Previews two stacked title rows from the settings preview scope, both using the same long text:
 * one is plain, and one also carries a primary call to action tied to a remembered startup task
 * with index 7.
 */
package app.actions5

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

import com.syrino.android.extensions.toMNString
import com.syrino.android.features.settings.screens.PreviewSettingsScopeImpl

import app.actions4.StartupTaskLambda

object LongTitlePreviewLambda {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PreviewSettingsScopeImpl().Title("This is a long title OMG wow check this out".toMNString(), false)
            // This is the same title again, called with true plus an action label and a click
            // task.
            PreviewSettingsScopeImpl().Title(
                "This is a long title OMG wow check this out".toMNString(),
                true,
                "Primary call to action".toMNString(),
                remember { StartupTaskLambda(7) }
            )
        }
    }
}
