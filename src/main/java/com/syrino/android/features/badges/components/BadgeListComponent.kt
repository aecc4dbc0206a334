/*
 * Draws a member's badges as a lazy column. Each row reads its badge by index from the list
 * model's pageable model and passes that badge to the selection callback when tapped.
 */
package com.syrino.android.features.badges.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.styles.BadgeListStyle
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.text.TextComponent

/** A member's badges, one row each (image and name); tapping a row reports that badge. */
@Composable
fun BadgeListComponent(
    model: BadgeListModel,
    modifier: Modifier = Modifier,
    style: BadgeListStyle = BadgeListStyle(),
    onBadgeSelected: (BadgeListItemModel) -> Unit = {},
) {
    // Built here rather than in each row, so every row shares one avatar style sized from the list
    // style.
    val avatarStyle = BadgeAvatarStyle(style.avatarSize)
    LazyColumn(modifier = modifier) {
        // The row count is the pageable model's count at composition, and each row asks for its
        // badge by index, so the count and getItem must agree.
        items(model.pageableModel.count) { index ->
            BadgeListItem(model, style, onBadgeSelected, avatarStyle, index)
        }
    }
}

/** The badge at [index] of the list. */
@Composable
fun BadgeListItem(
    model: BadgeListModel,
    style: BadgeListStyle,
    onBadgeClick: (BadgeListItemModel) -> Unit,
    avatarStyle: BadgeAvatarStyle,
    index: Int,
) {
    // The item is fetched by index each time the row composes, and the clickable below captures
    // it, so a tap reports the badge being shown.
    val item = model.pageableModel.getItem(index)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onBadgeClick(item) }
            .padding(horizontal = style.horizontalPadding, vertical = style.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        AvatarComponent(item.avatar, avatarStyle)
        TextComponent(item.title, MNTheme.typography.body)
    }
}
