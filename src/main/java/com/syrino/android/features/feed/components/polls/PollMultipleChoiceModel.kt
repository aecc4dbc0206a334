package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollMultipleChoiceCard

/**
 * Model of a list poll: the member picks one of the choices; afterwards each choice shows its
 * votes.
 */
class PollMultipleChoiceModel : PollModel<PollMultipleChoiceModel, PollMultipleChoiceCard>()
