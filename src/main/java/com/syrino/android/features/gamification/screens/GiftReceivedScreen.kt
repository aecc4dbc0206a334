/*
 * Confirms a gift that went to someone. It draws a centered column with the gift's emoji large,
 * its name, and a line naming the person, then a full-width button that runs onDismiss. Everything
 * shown comes from GiftReceivedModel.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** The gift's emoji, its name and who it went to, with a button that runs [onDismiss]. */
@Composable
fun GiftReceivedScreen(model: GiftReceivedModel, onDismiss: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing300),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        // The emoji gets the heading1 style, the largest text on this screen, above the name in
        // heading5.
        TextComponent(TextModel(MNString.fromString(model.gift.emoji)), MNTheme.typography.heading1)
        TextComponent(TextModel(MNString.fromString(model.gift.name)), MNTheme.typography.heading5)
        // The gift_sent_to resource is filled with the full name of the model's person, so the
        // line names whoever the gift went to.
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.gift_sent_to, model.person.fullName), textColor = MNTheme.colors.textSecondary),
            MNTheme.typography.body,
        )
        // The default onDismiss is empty, so the button does nothing unless the caller passes an
        // action that closes the screen.
        SimpleButtonComponent(
            SimpleButtonModel(text = MNString.fromStringRes(R.string.dismiss).get(), onClick = onDismiss),
            SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            Modifier.fillMaxWidth(),
        )
    }
}
