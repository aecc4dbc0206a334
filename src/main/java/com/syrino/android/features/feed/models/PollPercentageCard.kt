package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/**
 * A "percentage" poll: members answer with a percentage on a slider. Drawn in the space theme's button colors.
 */
class PollPercentageCard(feedData: FeedData) : PollCard(feedData) {

    override val backgroundColor: MNColor
        get() = contextTheme.buttonColor

    override val foregroundColor: MNColor
        get() = contextTheme.textOnButtonColor
}
