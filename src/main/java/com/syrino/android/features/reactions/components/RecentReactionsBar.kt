/*
 * Loads the recent emoji list from the provider after the first composition and lays out up to six
 * of the emojis, spaced evenly across the width, before a "+" entry. Each selection is written
 * back to the provider before the callback runs.
 */
package com.syrino.android.features.reactions.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.emoji2.emojipicker.RecentEmojiProvider

/**
 * A row of the user's recent emojis for a quick reaction, ending with a "+" that opens the full
 * picker. Tapping an emoji records it as recent again and hands it to onEmojiSelected.
 */
@Composable
fun RecentReactionsBar(
    provider: RecentEmojiProvider,
    onEmojiSelected: (String) -> Unit,
    onMoreEmojiClicked: () -> Unit,
) {
    // Starts empty and is filled when the producer finishes, so the first frame shows only the
    // "+"; a different provider restarts the load.
    val recent by produceState(initialValue = emptyList<String>(), provider) {
        value = provider.getRecentEmojiList().take(MAX_SHOWN)
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        recent.forEach { emoji ->
            Text(
                text = emoji,
                fontSize = 28.sp,
                modifier = Modifier.clickable {
                    // Recorded before the callback, so the provider's order already reflects this
                    // pick the next time the bar loads.
                    provider.recordSelection(emoji)
                    onEmojiSelected(emoji)
                }.padding(4.dp)
            )
        }
        Text(
            text = "+",
            fontSize = 28.sp,
            modifier = Modifier.clickable { onMoreEmojiClicked() }.padding(4.dp)
        )
    }
}

/**
 * Caps the quick bar at six emojis; for example, with eight recent emojis only the first six are
 * shown.
 */
private const val MAX_SHOWN = 6
