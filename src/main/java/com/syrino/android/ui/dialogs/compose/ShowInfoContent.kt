/*
 * Holds a small dialog's texts and two button callbacks, and when invoked inside a
 * SmallDialogScope draws a title, a subtitle and an action row in that order.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.strings.MNString

class ShowInfoContent(
    val title: MNString,
    val subtitle: MNString,
    val primaryTitle: MNString,
    val primaryAction: () -> Unit,
    val secondaryTitle: MNString,
    val secondaryAction: () -> Unit
) {

    @Composable
    operator fun invoke(scope: SmallDialogScope) = with(scope) {
        Title(title)
        Subtitle(subtitle)
        // Both buttons use the callbacks passed to the constructor as they are.
        GutterActions(
            primaryTitle,
            primaryAction,
            secondaryTitle,
            secondaryAction,
            SecondGutterStyle.Primary
        )
    }

}
