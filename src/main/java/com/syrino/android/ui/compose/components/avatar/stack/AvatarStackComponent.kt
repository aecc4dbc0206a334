package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import avatar.stack.lambdas.AvatarItemSemanticsLambda
import avatar.stack.lambdas.AvatarStackAnimatedContent
import avatar.stack.lambdas.AvatarStackSyncCoroutine
import com.syrino.android.app.theme.MNTheme

/**
 * A row of overlapping round avatars. When the model changes, avatars that left it fade out and
 * new ones fade in at the end; each avatar has a ring of the surface colour that sets it apart
 * from the one it overlaps.
 */
@Composable
fun AvatarStackComponent(
    model: AvatarStackModel,
    style: @Composable () -> AvatarStackStyle,
    modifier: Modifier = Modifier,
) {
    val stackStyle = style()
    val borderColor = MNTheme.colors.surface
    val items = remember { mutableStateListOf<AvatarStackItem>() }
    LaunchedEffect(model) {
        AvatarStackSyncCoroutine(items, model).sync()
        // Avatars of the model that were added hidden are shown now, so they animate in.
        items.forEachIndexed { index, item ->
            if (!item.isSelected && model.avatarItems.any { it.model == item.model }) {
                items[index] = item.copy(isSelected = true)
            }
        }
    }
    // Each avatar starts where the previous one's overlap begins.
    val overlap = stackStyle.size.diameter * stackStyle.spacing.multiplier + stackStyle.size.borderSize * 2
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-overlap),
        userScrollEnabled = false,
    ) {
        itemsIndexed(items = items, key = { _, item -> item.id }) { index, item ->
            AnimatedVisibility(
                visible = item.isSelected,
                modifier = Modifier.semantics(properties = AvatarItemSemanticsLambda(item, index)),
            ) {
                AvatarStackAnimatedContent(item, stackStyle, index, items, borderColor).invoke(this)
            }
        }
    }
}
