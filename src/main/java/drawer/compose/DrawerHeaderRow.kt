/*
 * Builds the drawer header's row content as a lambda that runs inside a RowScope. Network state
 * decides the left side. When banners are enabled and the URL is non-blank, it shows a clickable
 * banner. Otherwise it shows a small avatar next to the clickable network name. Both choices open
 * network details. When network switching is enabled, a switch button with an optional count badge
 * is appended on the right.
 */
package drawer.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.views.R

/**
 * Header row: either a banner image (when network banner is enabled and set) or avatar + network
 * name, and optionally a trailing "switch network" button with activity indicator. The banner or
 * name shows the network's details; the switch button opens the network switcher.
 */
internal fun DrawerHeaderRow(state: NavigationDrawerState): @Composable (RowScope.() -> Unit) = {
    val bannerUrl = state.networkBannerUrl.get()
    if (state.isBannerEnabled && bannerUrl.isNotBlank()) {
        // A blank or whitespace-only URL falls back to the avatar and name, so an unset banner
        // never leaves an empty image slot. Height is fixed at 48dp and the width follows the
        // loaded image. A null content description gives the image no spoken label.
        AsyncImage(
            model = bannerUrl,
            contentDescription = null,
            modifier = Modifier.height(48.dp).clickable(onClick = state.networkDetailsClickHandler),
        )
        // The spacer takes the free width, so the switch button, when present, sits at the row's
        // end.
        Spacer(modifier = Modifier.weight(1f))
    } else {
        SingleAvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(state.networkAvatarUrl.get())),
            SpaceAvatarStyle(AvatarSize.NANO),
        )
        HorizontalSpacer100()
        // weight(1f) lets the name fill whatever width is left after the avatar and the switch
        // button. A long name wraps to two lines and then ends in an ellipsis.
        TextComponent(
            TextModel(
                text = state.networkName,
                textColor = MNTheme.colors.textOnHeaderTheme,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            ),
            MNTheme.typography.heading1,
            Modifier
                .weight(1f)
                .clickable(onClick = state.networkDetailsClickHandler)
                .testTag("Network Name"),
        )
    }
    if (state.isNetworkSwitchEnabled) {
        HorizontalSpacer100()
        // The whole row, including icon and badge, is the click target for the network switcher.
        // The vertical padding enlarges the touch area.
        Row(
            modifier = Modifier
                .clickable(onClick = state.switchNetworkClickHandler)
                .padding(vertical = MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            IconComponent(
                IconModel(
                    R.drawable.ic_switch_network,
                    MNTheme.colors.iconOnHeaderTheme,
                    MNString.fromStringRes(
                        com.syrino.android.views.R.string.content_description_switch_networks
                    ),
                    null,
                ),
                Modifier.size(24.dp)
            )
            // The badge appears only for a positive count. For example, a count of 3 renders the
            // text "3".
            if (state.switchNetworkIndicatorCount > 0) {
                // Negative offsets on both axes shift the badge up and back toward the icon by one
                // spacing step, so it overlaps the icon's corner.
                NumberActivityIndicator(
                    MNString.fromString(state.switchNetworkIndicatorCount.toString()),
                    Modifier.offset(
                        x = -MNTheme.spaces.spacing100,
                        y = -MNTheme.spaces.spacing100
                    )
                )
            }
        }
    }
}
