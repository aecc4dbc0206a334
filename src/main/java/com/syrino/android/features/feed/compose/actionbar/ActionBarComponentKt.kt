/*
 * Draws a row of up to two rounded action buttons, react and then comment, from an ActionBarModel,
 * and draws nothing when neither is allowed. Each button is a Box with an optional grey circular
 * border, the model's click handler, a filled background and a 24 dp icon. The comment button's
 * icon and tint switch on isCommentIconFilled. showBorder adds both the outline and extra row
 * padding. JvmName makes Java callers see ActionBarComponentKt rather than the default
 * ActionBarComponentKtKt for a file with this name.
 */
@file:JvmName("ActionBarComponentKt")

package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun ActionBarComponent(model: ActionBarModel, modifier: Modifier = Modifier) {
    // Returning early emits no layout at all, so a model with both actions off takes up no space.
    if (!model.canComment && !model.canReact) return

    // The padding is applied twice: spacing100 always, plus another spacing100 when showBorder is
    // set, so a bordered row gets double the inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing100)
            .padding(if (model.showBorder) MNTheme.spaces.spacing100 else 0.dp),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Declaration order sets the on-screen order, with react before comment and spacing050
        // between them when both are present.
        if (model.canReact) {
            Box(
                modifier = Modifier
                    .conditional(model.showBorder) {
                        // The border uses CircleShape while the background below uses the theme's
                        // extraLarge shape.
                        border(1.dp, Color.LightGray, CircleShape)
                    }
                    .clickable(
                        onClick = model.onReactClick,
                    )
                    .background(
                        color = MNTheme.colors.fill,
                        shape = MNTheme.shapes.extraLarge,
                    )
                    .padding(MNTheme.spaces.spacing100),
                contentAlignment = Alignment.TopStart
            ) {
                IconComponent(
                    model = IconModel(
                        R.drawable.signal_light_4,
                        MNTheme.colors.icon,
                        MNString.fromStringRes(R.string.like),
                        null
                    ),
                    modifier = Modifier.size(24.dp)
                )
            }
        }

        if (model.canComment) {
            Box(
                modifier = Modifier
                    .conditional(model.showBorder) {
                        border(1.dp, Color.LightGray, CircleShape)
                    }
                    .clickable(
                        onClick = model.onCommentClick
                    )
                    .background(
                        color = MNTheme.colors.fill,
                        shape = MNTheme.shapes.extraLarge
                    )
                    .padding(MNTheme.spaces.spacing100),
                contentAlignment = Alignment.TopStart,
            ) {
                // The Pair is destructured, so a filled icon uses the fillButtonTheme tint and an
                // unfilled icon uses the standard icon tint, each with its own drawable.
                val (tint, resId) = if (model.isCommentIconFilled) {
                    MNTheme.colors.fillButtonTheme to R.drawable.signal_light_237
                } else {
                    MNTheme.colors.icon to R.drawable.signal_light_238
                }

                IconComponent(
                    model = IconModel(
                        resId,
                        tint,
                        MNString.fromStringRes(R.string.comments),
                        null,
                    ),
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}
