/*
 * Lays out a member's game center as one padded column. It shows a title, then the points line and
 * the streaks line when the network turns those on. Next comes the network's gifts in rows of
 * GIFT_COLUMNS, then buttons to the member's gift list and profile. What shows comes only from the
 * model's flags, its gift definitions and the points argument. The screen keeps no state.
 * Navigation goes through the two click lambdas, which by default invoke ScreenFactory.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lambdas.ScreenFactory
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GameCenterScreenModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** The size of the avatars in the game center. */
@JvmField
val avatarSize: AvatarSize = AvatarSize.LARGE

/** How many gifts stand in one row of the game center. */
private const val GIFT_COLUMNS = 2

/**
 * A member's game center: what counts in the network's game (the member's [points], null until known;
 * streaks), the gifts members can send each other, and ways to the member's profile and to their gift list.
 */
@Composable
fun GameCenterScreen(
    model: GameCenterScreenModel,
    points: Int? = null,
    onProfileClick: () -> Unit = { ScreenFactory(24).invoke() },
    onGiftsClick: () -> Unit = { ScreenFactory(28).invoke() },
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        TextComponent(TextModel(MNString.fromStringRes(R.string.game_center_title), textColor = MNTheme.colors.textPrimary), MNTheme.typography.heading4)
        // Both checks must hold: with isPointsEnabled true but points still null nothing shows,
        // and with points 120 but points disabled nothing shows either.
        if (model.isPointsEnabled && points != null) {
            TextComponent(TextModel(MNString.fromStringRes(R.string.game_center_points, points), textColor = MNTheme.colors.textSecondary), MNTheme.typography.body)
        }
        // The streaks line is fixed text from a string resource: no streak length or days are
        // passed in here.
        if (model.isStreaksEnabled) {
            TextComponent(TextModel(MNString.fromStringRes(R.string.game_center_streaks), textColor = MNTheme.colors.textSecondary), MNTheme.typography.body)
        }
        // With no gift definitions the gift grid is left out entirely rather than drawn empty.
        if (model.giftDefinitions.isNotEmpty()) {
            // Whatever gift the callback receives is dropped, and it runs onGiftsClick, the same
            // action as the gift list button.
            GiftListContent(model.giftDefinitions, GIFT_COLUMNS, { _: GiftDefinitionData -> onGiftsClick() }, null)
        }
        // The label is resolved with get() and handed over as the button's text, and the button
        // stretches to the column's full width.
        SimpleButtonComponent(
            SimpleButtonModel(text = MNString.fromStringRes(R.string.game_center_your_gifts).get(), onClick = onGiftsClick),
            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            Modifier.fillMaxWidth(),
        )
        // Placed below the gift list button, with the same secondary medium style and full width.
        SimpleButtonComponent(
            SimpleButtonModel(text = MNString.fromStringRes(R.string.game_center_your_profile).get(), onClick = onProfileClick),
            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            Modifier.fillMaxWidth(),
        )
    }
}

/** A sample game center for design previews. */
@Composable
fun GameCenterScreenPreview() {
    MNTheme {
        // No points argument is given, so points stays null and the points line is hidden even
        // though isPointsEnabled is true. The no-op lambdas keep the buttons from reaching
        // ScreenFactory.
        GameCenterScreen(
            GameCenterScreenModel(
                userId = 1,
                giftDefinitions = listOf(
                    GiftDefinitionData().apply { id = 1; name = "Star"; emoji = "⭐"; points = 10 },
                    GiftDefinitionData().apply { id = 2; name = "Rocket"; emoji = "🚀"; points = 50 },
                ),
                isPointsEnabled = true,
                isStreaksEnabled = true,
            ),
            onProfileClick = {},
            onGiftsClick = {},
        )
    }
}
