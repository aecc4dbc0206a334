/*
 * Renders the onboarding network search results as a drilldown list of tappable rows.
 * NetworkSearchScreen passes the selection model to DrilldownSelectionComponent, which calls
 * NetworkRenderer for each regular item. That renderer reads the item's value as a Network and
 * hands its name, subtitle and avatar URL to NetworkSearchListItem, which lays out two text lines
 * beside an avatar. A tap on a row goes straight to onNetworkSelected, while the component's own
 * onSelect callback is routed to the model's onItemSelected. The constants below fix the minimum
 * row height and the text line limits for both row layouts.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Lower bound only, since heightIn sets a minimum, so a row with a two-line subtitle or large text
 * can grow taller than this.
 */
val LIST_ITEM_MIN_HEIGHT = 140.dp
/**
 * Names are cut to one line and end in an ellipsis when too long.
 */
const val NAME_MAX_LINES = 1
/**
 * Subtitles may wrap to a second line before they are ellipsized.
 */
const val SUBTITLE_MAX_LINES = 2

/**
 * The renderer lambda captures onNetworkSelected, so row taps bypass the model, while the
 * component's onSelect goes through the model instead.
 */
@Composable
fun NetworkSearchScreen(
    drilldownSelectionModel: DrilldownSelectionModel<Network>,
    onNetworkSelected: (Network) -> Unit,
) {
    // remember keyed on the model keeps the same onSelect lambda across recompositions and builds
    // a new one only when a different model instance is passed in.
    DrilldownSelectionComponent(
        model = drilldownSelectionModel,
        drilldownRenderer = { item -> item.NetworkRenderer(onNetworkSelected) },
        onSelect = remember(drilldownSelectionModel) {
            { item -> drilldownSelectionModel.onItemSelected(item) }
        },
    )
}

/**
 * Every regular item rendered here must hold a Network as its value, or the cast below throws a
 * ClassCastException.
 */
@Composable
internal fun DrilldownRendererData.RegularItem.NetworkRenderer(
    onselect: (Network) -> Unit,
) {
    val name = (value as Network).name.toMNString()
    val subtitle = (value as Network).subtitle.toMNString()
    val avatarUrl = (value as Network).avatarUrlForCompose
    // Keyed on both the callback and this item, so the lambda is rebuilt when either changes and
    // never reports an old item or calls an old callback.
    val onClick = remember(onselect, this) {
        { onselect(value as Network) }
    }
    NetworkSearchListItem(
        name = name,
        subtitle = subtitle,
        avatarUrl = avatarUrl,
        onClick = onClick,
    )
}

@Composable
internal fun NetworkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    onClick: () -> Unit,
) {
    // Modifier order matters: background and clickable come before padding, so the surface colour
    // fills the padded area and the whole row, padding included, responds to taps. The test tag
    // lets UI tests find each result row.
    Row(
        modifier = Modifier
            .testTag("Network Search Result")
            .background(MNTheme.colors.surface)
            .fillMaxWidth()
            .heightIn(min = LIST_ITEM_MIN_HEIGHT)
            .clickable(onClick = onClick)
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing200,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column all width left after the spacer and avatar, so a long
        // name is ellipsized instead of pushing the avatar off the row. It also centres the column
        // vertically, overriding the row's Top alignment.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextComponent(
                model = TextModel(
                    text = name,
                    textColor = MNTheme.colors.textSecondary,
                    maxLines = NAME_MAX_LINES,
                    overflow = TextOverflow.Ellipsis,
                ),
                style = MNTheme.typography.heading4,
            )

            // The subtitle and its spacer are only shown when there is subtitle text
            if (subtitle.get().isNotBlank()) {
                // The small spacer sits inside the check, so a blank subtitle leaves no gap below
                // the name.
                VerticalSpacer050()
                TextComponent(
                    model = TextModel(
                        text = subtitle,
                        textColor = MNTheme.colors.textTertiary,
                        maxLines = SUBTITLE_MAX_LINES,
                        overflow = TextOverflow.Ellipsis,
                    ),
                    style = MNTheme.typography.heading4,
                )
            }
        }
        // Fixed gap between the text column and the avatar, so text never touches the image.
        HorizontalSpacer200()
        // The avatar is centred vertically on its own, like the text column, so both line up
        // however tall the row grows.
        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(imageUrl = avatarUrl),
            ),
            style = SpaceAvatarStyle(avatarSize = AvatarSize.LARGE),
            modifier = Modifier.align(alignment = Alignment.CenterVertically),
        )
    }
}

/**
 * Older layout of [NetworkSearchListItem] with an optional chip above the name and an always shown subtitle.
 */
@Composable
private fun LegacyNetworkSearchListItem(
    name: MNString,
    subtitle: MNString,
    avatarUrl: String,
    chipText: MNString,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .testTag("Network Search Result")
            .background(MNTheme.colors.surface)
            .fillMaxWidth()
            .heightIn(min = LIST_ITEM_MIN_HEIGHT)
            .clickable(onClick = onClick)
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing200,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The chip and its larger spacer are added only for non-blank chip text, so the name
            // moves to the top when there is no chip.
            if (chipText.isNotBlank()) {
                ChipComponent(
                    model = ChipModel(
                        size = ChipSize.Small,
                        title = chipText,
                    ),
                )
                VerticalSpacer150()
            }
            TextComponent(
                model = TextModel(
                    text = name,
                    textColor = MNTheme.colors.textSecondary,
                    maxLines = NAME_MAX_LINES,
                    overflow = TextOverflow.Ellipsis,
                ),
                style = MNTheme.typography.heading4,
            )

            // Unlike the newer layout, this spacer and the subtitle are always added, so a blank
            // subtitle still takes up vertical space.
            VerticalSpacer050()

            TextComponent(
                model = TextModel(
                    text = subtitle,
                    textColor = MNTheme.colors.textTertiary,
                    maxLines = SUBTITLE_MAX_LINES,
                    overflow = TextOverflow.Ellipsis,
                ),
                style = MNTheme.typography.heading4,
            )
        }
        HorizontalSpacer200()
        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(imageUrl = avatarUrl),
            ),
            style = SpaceAvatarStyle(avatarSize = AvatarSize.LARGE),
            modifier = Modifier.align(alignment = Alignment.CenterVertically),
        )
    }
}
