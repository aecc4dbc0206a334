package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.data.models.User

/**
 * The conversations tab; its icon counts the unread conversations.
 */
class ChatTab : BottomNavigationTab(
    R.id.bottom_tab_chat,
    ChatContainerFragment::class,
    "Bottom Tab Chat",
    R.string.chat,
    { ChatContainerFragment() },
) {
    override val iconDrawableResId: Int
        get() = R.drawable.ic_chat

    override val indicatorStyle: IndicatorStyle
        get() {
            val unread = User.current().unreadChatCount
            return if (unread > 0) IndicatorStyle.COUNT(unread) else IndicatorStyle.NONE
        }
}
