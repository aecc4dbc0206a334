/*
 * Draws the step where the user picks what kind of post to create in an already chosen space. A
 * tappable header shows the space's avatar and name and calls model.onBack. Below it comes a list
 * of features. The list is filtered by the space's post permissions, its chat feature flag and its
 * go-live check, and in inspection mode every feature is shown. The list is then walked by index,
 * and each row compares its section with its neighbours' sections to decide where section titles
 * and dividers go. Tapping a row hands that row's FeatureSelectionEvent to model.onFeatureClicked.
 */
package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.features.content.posts.global.data.SelectableFeature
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
import featureselection.FeatureSelectionEvent

/**
 * Callers must supply both transition scopes because the header avatar is a shared element that
 * animates between this screen and any other screen using the same key.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun FeatureSelectionScreen(
    model: FeatureSelectionModel,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope
) = Column(
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Top
) {

    // Padding comes before clickableWithBackground, so the clipped background and its touch area
    // sit inset from the screen edges rather than filling the full width.
    Box(
        modifier = Modifier
            .padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing100
            )
            .clickableWithBackground(
                shape = MNTheme.shapes.small,
                clip = true,
                onClick = model.onBack,
                backgroundColor = MNTheme.colors.fillSecondary
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth lets the weighted name text take the leftover space, which pushes the
        // chevron to the trailing edge.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = MNTheme.spaces.spacing150,
                    vertical = MNTheme.spaces.spacing100
                )
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // sharedElement and rememberSharedContentState are members of SharedTransitionScope,
            // so they can only be called inside this with block.
            with(sharedTransitionScope) {
                // The shared key is the space id as a string, so the avatar only animates when the
                // other screen registers an element under that same id.
                SingleAvatarComponent(
                    model = SingleAvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(
                            imageUrl = model.selectedSpace.avatarUrl
                        )
                    ),
                    style = SpaceAvatarStyle(
                        avatarSize = AvatarSize.NANO
                    ),
                    modifier = Modifier.sharedElement(
                        state = rememberSharedContentState(
                            key = model.selectedSpace.id.toString()
                        ),
                        animatedVisibilityScope = animatedVisibilityScope
                    )
                )
                HorizontalSpacer100()
                // weight(1f) still resolves against the enclosing Row scope inside the with block,
                // and it gives the name all the width the avatar and chevron leave free.
                TextComponent(
                    model = TextModel(
                        text = model.selectedSpace.name,
                        textColor = MNTheme.colors.textPrimary
                    ),
                    style = MNTheme.typography.body,
                    modifier = Modifier.weight(1f)
                )
            }
            // The chevron sits outside the with block and after the weighted text, so it always
            // ends the header row; its description labels the header as the way to change the
            // selection.
            IconComponent(
                model = IconModel(
                    resId = R.drawable.ic_chevron_right,
                    tint = MNTheme.colors.icon,
                    contentDescription = MNString.fromStringRes(R.string.workflow_change)
                ),
                modifier = Modifier
                    .padding(MNTheme.spaces.spacing050)
                    .size(16.dp)
            )
        }
    }

    // LocalInspectionMode is true when the composable is rendered as a tooling preview, so
    // previews list every feature whatever the space allows.
    val isInspectionMode = LocalInspectionMode.current
    // The order of the add calls sets the display order. Section titles and dividers only compare
    // neighbouring entries, so features of one section must be added next to each other or that
    // section's title would appear twice.
    val validFeatures = buildList<FeatureSelectionEvent> {
        // TIPS
        if (model.selectedSpace.canCreatePost("tip") || isInspectionMode) {
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.QUICK_POST,
                    iconRes = R.drawable.ic_tip
                )
            )
        }
        // EDITORIAL
        if (model.selectedSpace.canCreatePost("article") || isInspectionMode) {
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.ARTICLE,
                    iconRes = R.drawable.ic_editorial
                )
            )
        }
        // EVENT
        if (model.selectedSpace.canCreatePost("event") || isInspectionMode) {
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.EVENT,
                    iconRes = R.drawable.ic_event_v2
                )
            )
        }
        // CHAT
        if (model.selectedSpace.isFeatureFlagEnabled(FeatureFlag.CHAT) || isInspectionMode) {
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.CHAT,
                    iconRes = R.drawable.ic_chat
                )
            )
        }
        // POLLS
        if (model.selectedSpace.canCreatePost("poll") || isInspectionMode) {
            // A single poll permission check unlocks all four poll kinds together.
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.QUESTION,
                    iconRes = R.drawable.ic_poll
                )
            )
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.MULTIPLE_CHOICE_POLL,
                    iconRes = R.drawable.ic_mcp
                )
            )
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.HOT_COLD_POLL,
                    iconRes = R.drawable.ic_hcp
                )
            )
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.PERCENTAGE_POLL,
                    iconRes = R.drawable.ic_ptap
                )
            )
        }
        // LIVE
        if (model.selectedSpace.canCurrentUserGoLive() || isInspectionMode) {
            add(
                FeatureSelectionEvent(
                    feature = SelectableFeature.LIVE,
                    iconRes = R.drawable.ic_live
                )
            )
        }
    }

    // getOrNull gives null past either end of the list. The first entry therefore always counts as
    // starting a new section, and the last entry never gets a divider after it.
    validFeatures.forEachIndexed { index, featureEvent ->
        val nextFeatureEvent = validFeatures.getOrNull(index + 1)
        val nextFeatureSection = nextFeatureEvent?.feature?.section

        val prevFeatureEvent = validFeatures.getOrNull(index - 1)
        val prevFeatureSection = prevFeatureEvent?.feature?.section

        val currentFeatureSection = featureEvent.feature.section

        // Example: with sections A, A, B, the title for A is drawn before index 0 and the title
        // for B before index 2, while index 1 draws no title. A section whose title is blank
        // starts without a heading but still gets the divider drawn before it.
        if (currentFeatureSection != prevFeatureSection
            && currentFeatureSection.title.isNotBlank()
        ) {
            TextComponent(
                model = TextModel(
                    text = currentFeatureSection.title,
                    textColor = MNTheme.colors.textSecondary
                ),
                style = MNTheme.typography.labelSmallBold,
                modifier = Modifier.padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing050
                )
            )
        }

        // Unlike the header, the click background is applied before the padding, so the whole
        // padded row, edge to edge, is the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithBackground(
                    shape = MNTheme.shapes.small,
                    clip = false,
                    onClick = { model.onFeatureClicked(featureEvent) },
                    backgroundColor = MNTheme.colors.surface
                )
                .padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing100
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every row uses the same generic content description; only the icon resource differs
            // between features.
            IconComponent(
                IconModel(
                    resId = featureEvent.iconRes,
                    tint = MNTheme.colors.icon,
                    contentDescription = MNString.fromStringRes(R.string.post_type_create)
                )
            )
            HorizontalSpacer100()
            // The row label comes from the SelectableFeature itself, so the wording is defined
            // there rather than in this screen.
            TextComponent(
                model = TextModel(
                    text = featureEvent.feature.label,
                    textColor = MNTheme.colors.textPrimary
                ),
                style = MNTheme.typography.labelMedium,
                modifier = Modifier.weight(1f)
            )
        }

        // Divider before the next item when it starts a different section
        if (nextFeatureSection != null && nextFeatureSection != currentFeatureSection) {
            // The divider uses the same horizontal inset as the rows and section titles, keeping
            // it aligned with their text.
            Divider(
                modifier = Modifier.padding(
                    horizontal = MNTheme.spaces.spacing200,
                    vertical = MNTheme.spaces.spacing100
                ),
                color = MNTheme.colors.border
            )
        }
    }
}
