/*
 * Builds a large chip for one member, with the avatar image fitted into a square as its icon and
 * the full name as its title, and attaches a remembered click handler.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.app.navigation.Routes

@Composable
fun ComposableMemberChip(member: MemberData) {
    // The avatar gets an empty content description.
    val image = UrlImage(
        url = member.avatarUrl,
        scale = ImageScale.FIT,
        ratio = AspectRatio.SQUARE,
        contentDescription = MNString.EMPTY,
    )
    val labelText = member.fullName.toMNString()
    val model = ChipModel(
        size = ChipSize.Large,
        icon = image,
        title = labelText
    )

    // Keyed on member, so a new click handler is made only when a different member is passed; it
    // navigates to the member's profile.
    val onClick = remember(member) { { Routes.goTo(member) } }

    // The chip receives the same handler object across recompositions for as long as the member
    // stays the same.
    ChipComponent(model, onClick = onClick)
}
