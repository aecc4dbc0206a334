package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollPercentageCard

/**
 * Model of a percentage poll: before answering the member drags a bar; afterwards they see their
 * own answer next to the community's average.
 */
class PollPercentageModel : PollModel<PollPercentageModel, PollPercentageCard>() {

    /** Results are shown once the user answered. */
    fun shouldShowDetail(): Boolean = hasAnswered

    /** The percentage the current user answered (0 when they are not among the answerers). */
    val userChoiceValue: Int
        get() = cardModel.choices.rawDataList
            .firstOrNull { choice -> choice.answerers.any { it.id == User.current().id } }
            ?.value ?: 0

    /** The tally-weighted mean of the answers, rounded. */
    val communityAveragePercentage: Int
        get() {
            val choices = cardModel.choices.rawDataList
            val total = choices.sumOf { it.tally }
            if (total == 0) return 0
            return Math.round(choices.sumOf { it.value.toLong() * it.tally }.toDouble() / total).toInt()
        }
}
