package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.data.models.User

/**
 * The current user's tab, with their avatar as icon.
 */
class ProfileTab : BottomNavigationTab(
    R.id.bottom_tab_profile,
    ProfileContainerFragment::class,
    "Bottom Tab Profile",
    R.string.bottom_tab_profile,
    { ProfileContainerFragment() },
) {
    /**
     * Unread support conversations of the user; any makes the tab show a dot.
     */
    var unreadSupportConversationsCount: Int = 0

    override val indicatorStyle: IndicatorStyle
        get() = if (unreadSupportConversationsCount > 0) IndicatorStyle.DOT else IndicatorStyle.NONE

    override val iconUrl: String
        get() = User.current().avatarUrl

    override val iconDrawableResId: Int
        get() = R.drawable.ic_profile
}
