package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.posts.ContentController

/**
 * A tap on a space feed's title: scrolls the feed back to the top, or, when it is already at the
 * top, opens the about popup of the space the feed is about. Kind 0 is the plain title (a
 * sub-space of the network), kind 1 the title made of both spaces' badges; both act the same.
 */
class TitleClickHandler(
    private val fragment: ContextualFeedFragment,
    private val kind: Int
) : MNConsumer<Any> {

    override fun acceptThrows(model: Any) {
        if (fragment.feedComponent.canScrollVertically(-1)) {
            fragment.feedComponent.scrollToTop()
        } else {
            ContentController.selectSpaceForAboutPopup(fragment.mainSpace).go()
        }
    }
}
