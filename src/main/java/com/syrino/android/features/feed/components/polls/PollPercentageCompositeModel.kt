package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollPercentageCard

/**
 * Model of a percentage poll card.
 */
class PollPercentageCompositeModel : PostCardCompositeModel<PollPercentageCompositeModel, PollPercentageCard>()
