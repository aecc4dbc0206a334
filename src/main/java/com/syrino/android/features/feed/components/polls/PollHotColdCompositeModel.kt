package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollHotColdCard

/**
 * Model of a hot/cold poll card.
 */
class PollHotColdCompositeModel : PostCardCompositeModel<PollHotColdCompositeModel, PollHotColdCard>()
