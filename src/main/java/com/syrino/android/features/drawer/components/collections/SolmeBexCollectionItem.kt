package com.syrino.android.features.drawer.components.collections

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerRow
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * A flex space row of the drawer: its name and avatar, its place in its collection, whether it is
 * the space shown now, its unseen activity (null for none), and what a tap does.
 */
data class SolmeBexItemState(
    val id: Long,
    val name: MNString,
    val avatarUrl: String,
    val position: Int,
    val isSelected: Boolean,
    val activityIndicatorState: Indicators?,
    val onClick: () -> Unit,
)

/**
 * A collection of flex spaces in the drawer: its name, its place, its spaces and the rows below
 * them (see more, add a space). [isExpanded] is kept across updates by the view model.
 */
data class SolmeBexCollectionState(
    val id: Long,
    val name: MNString,
    val position: Int,
    val items: List<SolmeBexItemState>,
    val overflowItems: List<SolmeBexCollectionOverflowItem>,
    val isExpanded: MutableState<Boolean> = mutableStateOf(true),
) {
    val isSelected: Boolean get() = !isExpanded.value && items.any { it.isSelected }

    /**
     * The first unseen activity among the collection's spaces, shown while it is folded.
     */
    val activityIndicatorState: Indicators?
        get() = if (isExpanded.value) null else items.firstNotNullOfOrNull { it.activityIndicatorState }
}

/**
 * The rows under a collection's spaces.
 */
sealed class SolmeBexCollectionOverflowItem(
    val label: MNString,
    @DrawableRes val iconRes: Int?,
    val clickHandler: () -> Unit,
) {
    /**
     * Opens the whole collection (when it has more spaces than the drawer lists).
     */
    class SeeMore(label: MNString, clickHandler: () -> Unit) :
        SolmeBexCollectionOverflowItem(label, null, clickHandler)

    /**
     * Starts creating a space in the collection.
     */
    class CreateSolmeBex(label: MNString, clickHandler: () -> Unit) :
        SolmeBexCollectionOverflowItem(label, R.drawable.ic_add, clickHandler)
}

/**
 * Adds each collection: a header row that folds or unfolds it, then (unfolded) its spaces and its
 * overflow rows.
 */
fun LazyListScope.solmeBexCollectionItems(collections: List<SolmeBexCollectionState>) {
    collections.forEach { collection ->
        item(key = "collection-${collection.id}") {
            val expanded = collection.isExpanded.value
            DrawerRow(
                onClick = { collection.isExpanded.value = !expanded },
                semantics = {
                    if (expanded) collapse { collection.isExpanded.value = false; true }
                    else expand { collection.isExpanded.value = true; true }
                },
            ) {
                IconContainer {
                    Icon(
                        painter = painterResource(if (expanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right),
                        contentDescription = null,
                        tint = MNTheme.colors.textSecondary,
                    )
                }
                val (color, weight) = getTextColorAndWeight(collection.isSelected, collection.activityIndicatorState != null)
                DrawerText(collection.name, weight = weight, textColor = color)
            }
        }
        if (collection.isExpanded.value) {
            collection.items.forEach { solmeBexItem(it, isPinned = false) }
            collection.overflowItems.forEachIndexed { index, overflow ->
                item(key = "collection-${collection.id}-overflow-$index") { OverflowRow(overflow) }
            }
        }
    }
}

/**
 * Adds one flex space row; a pinned row (the green room) is keyed apart from the collections.
 */
fun LazyListScope.solmeBexItem(mightyGreenRoom: SolmeBexItemState, isPinned: Boolean) {
    item(key = if (isPinned) "pinned-${mightyGreenRoom.id}" else "space-${mightyGreenRoom.id}") {
        DrawerRow(onClick = mightyGreenRoom.onClick) {
            IconContainer {
                SingleAvatarComponent(
                    SingleAvatarModel(ImageModel.simpleAvatarImageModel(mightyGreenRoom.avatarUrl)),
                    SpaceAvatarStyle(AvatarSize.NANO),
                )
                if (mightyGreenRoom.activityIndicatorState != null) ActivityDot(Modifier.align(Alignment.TopEnd))
            }
            val (color, weight) = getTextColorAndWeight(
                mightyGreenRoom.isSelected,
                mightyGreenRoom.activityIndicatorState != null,
            )
            DrawerText(mightyGreenRoom.name, weight = weight, textColor = color)
        }
    }
}

@Composable
private fun OverflowRow(item: SolmeBexCollectionOverflowItem) {
    DrawerRow(onClick = item.clickHandler) {
        IconContainer {
            item.iconRes?.let {
                Icon(painter = painterResource(it), contentDescription = null, tint = MNTheme.colors.textSecondary)
            }
        }
        DrawerText(
            item.label,
            style = if (item is SolmeBexCollectionOverflowItem.SeeMore) MNTheme.typography.labelMediumBold else MNTheme.typography.heading4,
        )
    }
}

@Composable
private fun ActivityDot(modifier: Modifier) {
    Box(modifier.size(8.dp).background(MNTheme.colors.textLink, CircleShape))
}
