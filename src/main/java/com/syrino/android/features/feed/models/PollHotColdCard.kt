package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/**
 * A "continuous" poll: members answer with a point on a cold-to-hot scale. Drawn in the space theme's button colors.
 */
class PollHotColdCard(feedData: FeedData) : PollCard(feedData) {

    override val backgroundColor: MNColor
        get() = contextTheme.buttonColor

    override val foregroundColor: MNColor
        get() = contextTheme.textOnButtonColor
}
