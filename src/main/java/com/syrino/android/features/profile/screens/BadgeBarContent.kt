package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarStyle
import kotlinx.coroutines.CoroutineScope

/**
 * The badge row of [person]'s profile: a tap on a badge opens its details, see-more opens the
 * list of the member's badges (the network's badge field). Built as a value and then invoked, as
 * BadgesSectionContent does; [scope] and [userScope] are the profile's.
 */
class BadgeBarContent(
    private val badgeBarModel: BadgeBarModel,
    private val scope: CoroutineScope,
    private val person: Person,
    private val userScope: MNUserScope,
) {
    @Composable
    operator fun invoke() {
        BadgeBarComponent(
            model = badgeBarModel,
            style = BadgeBarStyle(BadgeAvatarStyle(AvatarSize.TINY), MNTheme.spaces.spacing100),
            onBadgeClick = { BadgeDetailPopup.create(it.badgeId).show() },
            onSeeMoreClick = {
                BadgeListFragment.create(person.id, Network.current().badgeCustomFieldId).show()
            },
        )
    }
}
