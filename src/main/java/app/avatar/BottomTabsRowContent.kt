/*
 * Draws one bottom-navigation Tab for each BottomNavigationTab, each wrapped in a Box that carries
 * the tab's test tag and selected-state semantics. The icon comes from a URL or a tinted drawable
 * resource, shown as a nano-sized avatar. A count, a dot or nothing is then overlaid above the
 * icon, based on the tab's indicatorStyle. Clicks go to onTabClick with the tab itself, and each
 * layout pass is reported through tab.onPositioned.
 */
package app.avatar

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.clippableBackground
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
fun BottomTabsRowContent(
    tabs: List<BottomNavigationTab>,
    selectedIndex: Int,
    context: Context,
    onTabClick: (BottomNavigationTab) -> Unit,
) {
    // Selection is only an index comparison, so a selectedIndex outside the list (for example -1)
    // leaves every tab unselected.
    for ((index, tab) in tabs.withIndex()) {

        // The flag is cleared for every tab each time this function composes, before its Tab is
        // built.
        tab.pendingRerender = false

        val isTabSelected = index == selectedIndex

        // Keyed on both indices, so the setter is reused across recompositions until the selection
        // moves; moving from 0 to 2 rebuilds it for every tab.
        val props = remember(index, selectedIndex) {
            SelectedSemanticsSetter(
                index = index,
                selectedIndex = selectedIndex
            )
        }
        // Tag and semantics sit on the outer Box, and mergeDescendants = false keeps the Tab's own
        // semantics in a separate node.
        val tabModifier = Modifier.testTag(tab.testTag)
            .semantics(mergeDescendants = false, properties = props)

        Box(
            modifier = tabModifier,
            contentAlignment = Alignment.Center
        ) {
            // The remembered lambdas keep the same instances while context/tab or onTabClick/tab
            // are unchanged, so the position callback and onClick are not replaced on each
            // recomposition.
            Tab(
                modifier = Modifier.onGloballyPositioned(
                    remember(context, tab) {
                        { coordinates: LayoutCoordinates ->
                            tab.onPositioned(context, coordinates)
                        }
                    }
                ),
                selected = isTabSelected,
                onClick = remember(onTabClick, tab) {
                    { onTabClick(tab) }
                },
                icon = {
                    if (tab.hasIconUrl) {
                        // A URL wins over a drawable, and if neither flag is set the icon slot
                        // stays empty.
                        SingleAvatarComponent(
                            SingleAvatarModel(
                                ImageModel(
                                    UrlImage(
                                        url = tab.iconUrl,
                                        ratio = AspectRatio.SQUARE,
                                        contentDescription = tab.contentDescription.toMNString(),
                                    )
                                )
                            ),
                            BasicAvatarStyle(AvatarSize.NANO)
                        )
                    } else if (tab.hasDrawableResId) {
                        // The drawable is tinted with iconDrawableColor and uses
                        // NanoSquareAvatarStyle, unlike the URL branch, which uses
                        // BasicAvatarStyle with AvatarSize.NANO.
                        SingleAvatarComponent(
                            SingleAvatarModel(
                                ImageModel(
                                    ImageResourceId(
                                        imageId = tab.iconDrawableResId,
                                        tint = ColorFilter.tint(tab.iconDrawableColor),
                                        contentDescription = tab.contentDescription.toMNString(),
                                    )
                                )
                            ),
                            NanoSquareAvatarStyle.INSTANCE
                        )
                    }
                },
                text = null
            )
            // The indicator is drawn after the Tab in the same Box, so it lies over the centred
            // icon, shifted right and up by spacing150.
            when (val indicatorStyle = tab.indicatorStyle) {
                is BottomNavigationTab.IndicatorStyle.COUNT -> {
                    // The count is shown as its plain decimal string, with no cap applied here.
                    NumberActivityIndicator(
                        indicatorValue = indicatorStyle.count.toString().toMNString(),
                        modifier = Modifier
                            .offset(
                                x = MNTheme.spaces.spacing150,
                                y = -MNTheme.spaces.spacing150,
                            )
                            .testTag("Bottom Tab Activity Count")
                    )
                }

                // A fixed 12dp circle filled with fillInverted.
                BottomNavigationTab.IndicatorStyle.DOT -> {
                    Box(
                        modifier = Modifier
                            .offset(
                                x = MNTheme.spaces.spacing150,
                                y = -MNTheme.spaces.spacing150,
                            )
                            .testTag("Bottom Tab Activity Dot")
                            .size(12.dp)
                            .clippableBackground(
                                MNTheme.colors.fillInverted,
                                CircleShape
                            )
                    )
                }

                BottomNavigationTab.IndicatorStyle.NONE -> {
                    // do nothing
                }
            }
        }
    }
}
