/*
 * Shows one gift transaction as a centered column: the gift's emoji and name as headings, then
 * label/value rows from DetailRow for sender and recipient. The sent time and the message get rows
 * only when their text is not blank. The top-level dimension values set the column's horizontal
 * padding and the gap between rows. The preview builds a sample transaction in code and wraps the
 * screen in MNTheme.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** Size (sp-like units) of the gift's emoji at the top of the details. */
@JvmField
val size: Float = 48f

/** Space (dp) between the detail rows. */
@JvmField
val detailsSpacing: Float = 8f

/** Horizontal padding (dp) of the details. */
@JvmField
val defaultDimension: Float = 16f

/** A gift in full: its emoji and name, then who sent it, to whom, when, and its message. */
@Composable
fun GiftTransactionDetailsScreen(model: GiftTransactionDetailsModel) {
    val transaction = model.transaction
    // Composition locals can only be read inside a composable, so the context is read here for the
    // time formatting below.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = defaultDimension.dp, vertical = MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(detailsSpacing.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextComponent(TextModel(MNString.fromString(transaction.giftDefinition.emoji)), MNTheme.typography.heading1)
        TextComponent(TextModel(MNString.fromString(transaction.giftDefinition.name)), MNTheme.typography.heading5)
        // The label comes from a string resource and the value is the member's full name as given.
        DetailRow(transaction.sender.fullName, MNString.fromStringRes(R.string.gift_details_from))
        DetailRow(transaction.recipient.fullName, MNString.fromStringRes(R.string.gift_details_to))
        // A blank timestamp is never handed to formatRelative, and the row is left out instead.
        if (transaction.createdAt.isNotBlank()) {
            // The relative wording is built with the context read above.
            DetailRow(TimeWizard.formatRelative(transaction.createdAt, context = context), MNString.fromStringRes(R.string.gift_details_sent))
        }
        // An empty or whitespace-only message gets no row, so a gift without a message shows four
        // rows after the headings.
        if (transaction.message.isNotBlank()) {
            DetailRow(transaction.message, MNString.fromStringRes(R.string.gift_details_message))
        }
    }
}

/** One detail: its [label] on the left and its [value] on the right. */
@Composable
fun DetailRow(value: String, label: MNString) {
    // SpaceBetween pins the label to the left edge and the value to the right edge. Top alignment
    // keeps both on the same first line when the value takes more lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The label gets the secondary color and regular body style, so it reads lighter than the
        // bold primary-colored value.
        TextComponent(TextModel(label, textColor = MNTheme.colors.textSecondary), MNTheme.typography.body)
        TextComponent(TextModel(MNString.fromString(value), textColor = MNTheme.colors.textPrimary), MNTheme.typography.bodyBold)
    }
}

/** A sample gift for design previews. */
@Composable
fun GiftTransactionDetailsScreenPreview() {
    MNTheme {
        GiftTransactionDetailsScreen(
            GiftTransactionDetailsModel(
                GiftTransactionData().apply {
                    giftDefinition = GiftDefinitionData().apply {
                        id = 1
                        name = "Star"
                        emoji = "⭐"
                    }
                    // Only first names are set, while the rows show fullName, whatever MemberData
                    // makes of these.
                    sender = MemberData().apply { firstName = "Ada" }
                    recipient = MemberData().apply { firstName = "Grace" }
                    message = "Thanks for the help!"
                }
            )
        )
    }
}
