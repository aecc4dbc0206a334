/*
 * Draws a post's reactions as a wrapping Compose row. ReactionsBarComponent walks the model's
 * reactions, drops the empty ones and draws each of the rest through ReactionsBarComponentOld.
 * Taps and long presses on those chips go back to the model. The row closes with
 * AddReactionButton. A chip gets a highlight outline when the model reports that the current user
 * reacted with it.
 */
package com.syrino.android.features.reactions.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * A wrapping row of reaction chips (emoji and count; the user's own are outlined) followed by the
 * add-reaction button. Reactions without any emoji are skipped.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ReactionsBarComponent(model: ReactionsBarModel, modifier: Modifier = Modifier) {
    // FlowRow moves chips onto a new line when the width runs out, keeping 6 dp between chips in
    // both directions.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        for (reaction in model.reactions) {
            // A reaction is drawn if it has a non-blank base emoji or any emoji in its list; one
            // with a blank base emoji and an empty list is skipped.
            if (reaction.baseEmoji.isNotBlank() || reaction.emojis.isNotEmpty()) {
                ReactionsBarComponentOld(
                    emojiData = reaction,
                    onReactionClicked = { model.onReactionTapped(it) },
                    onReactionLongClicked = model.onReactionLongClicked,
                    currentUserReacted = model.isCurrentUserReaction(reaction),
                    showContrastText = model.showContrastText,
                )
            }
        }
        // Always drawn last, even when no reaction chip is drawn.
        AddReactionButton(onClick = { model.onAddTapped() })
    }
}

/** One reaction chip: the emoji and how many reacted; a tap toggles it, a long press shows who. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReactionsBarComponentOld(
    emojiData: EmojiReactionData,
    onReactionClicked: (EmojiReactionData) -> Unit,
    onReactionLongClicked: (EmojiReactionData) -> Unit,
    currentUserReacted: Boolean,
    showContrastText: Boolean,
) {
    // Unspecified lets the count's Text take its color from the surrounding style; white is forced
    // only when the model asks for contrast text.
    val textColor = if (showContrastText) Color.White else Color.Unspecified
    val borderColor = if (currentUserReacted) Color(0xFF3478F6) else Color(0x33000000)
    // Modifier order matters here: the border surrounds the whole chip, the click area matches it,
    // and the padding applies inside both.
    Row(
        modifier = Modifier
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .combinedClickable(
                onClick = { onReactionClicked(emojiData) },
                onLongClick = { onReactionLongClicked(emojiData) },
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the count takes textColor; the emoji's Text keeps the default color.
        Text(text = emojiData.displayEmoji, fontSize = 14.sp)
        Text(text = emojiData.count.toString(), fontSize = 12.sp, color = textColor)
    }
}

/** The button that opens the emoji picker to add a reaction. */
@Composable
fun AddReactionButton(onClick: () -> Unit) {
    // A 20 dp icon with 4 dp of padding around it; taps go to onClick.
    IconComponent(
        IconModel(
            resId = R.drawable.ic_icon_backed_regular_add_reaction,
            contentDescription = MNString.fromStringRes(R.string.add_reaction),
            onClick = onClick,
        ),
        Modifier.padding(4.dp).size(20.dp)
    )
}
