package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

/**
 * A "list" poll: members answer with one choice from a list. Drawn in the space theme's button colors.
 */
class PollMultipleChoiceCard(feedData: FeedData) : PollCard(feedData) {

    override val backgroundColor: MNColor
        get() = contextTheme.buttonColor

    override val foregroundColor: MNColor
        get() = contextTheme.textOnButtonColor
}
