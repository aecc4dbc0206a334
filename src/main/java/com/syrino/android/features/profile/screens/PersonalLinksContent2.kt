/*
 * Renders a user's personal links as chips in a flow row, then an add button and, when links
 * exist, an edit button. Both buttons pass the same redraw flag to
 * ProfileEditActions.openPersonalLinksScreen. Setting that flag to true makes this content
 * recompose, and the next pass clears it. Each chip shows the provider name unless that provider
 * occurs more than once, in which case it shows the link title.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.PersonalLinksContent(user: User) {
    // Reading the flag subscribes this content to it, so setting it forces a recomposition
    val redrawState = remember { mutableStateOf(false) }
    // Clearing the flag lets a later write of true count as a change again, because writing true
    // over true would not trigger recomposition.
    if (redrawState.value) {
        redrawState.value = false
    }

    // When personalLinks is null, no chips are drawn, but the add button still appears.
    user.personalLinks?.let { personalLinks ->
        // Provider names that occur more than once are labelled by the link title instead
        val personalLinksCount by remember(personalLinks) {
            mutableStateOf(
                personalLinks
                    .groupingBy { it.providerName }
                    .eachCount()
                    .filterValues { it > 1 }
            )
        }
        personalLinks.forEach { link ->
            val labelText = if (personalLinksCount.containsKey(link.providerName)) link.title else link.providerName

            ChipComponent(
                ChipModel(
                    size = ChipSize.Large,
                    icon = UrlImage(
                        link.faviconUrl,
                        ImageScale.FIT,
                        AspectRatio.SQUARE,
                        contentDescription = MNString.EMPTY,
                    ),
                    title = labelText.toMNString(),
                ),
                onClick = { openPersonalLink(link) },
            )
        }
    }

    FilledIconButtonComponent(
        FilledIconButtonModel(
            iconResId = R.drawable.ic_action_add,
            contentDescription = MNString.fromStringRes(R.string.profile_add_personal_link),
            size = FilledIconButtonSize.Small,
            onClick = { ProfileEditActions.openPersonalLinksScreen(user, redrawState) },
        ),
    )

    // Comparing with true turns a null list into false, so the edit button needs a non-null,
    // non-empty list.
    if (true == user.personalLinks?.isNotEmpty()) {
        FilledIconButtonComponent(
            FilledIconButtonModel(
                iconResId = R.drawable.ic_action_edit,
                contentDescription = MNString.fromStringRes(R.string.edit),
                size = FilledIconButtonSize.Small,
                onClick = { ProfileEditActions.openPersonalLinksScreen(user, redrawState) },
            ),
        )
    }
}
