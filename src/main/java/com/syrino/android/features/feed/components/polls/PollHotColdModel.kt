package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollHotColdCard

/**
 * Model of a hot/cold poll: the member picks a point on a scale from cold to hot; afterwards the
 * scale marks their point and the community's most chosen one.
 */
class PollHotColdModel : PollModel<PollHotColdModel, PollHotColdCard>() {

    /** The scale's points, cold first. */
    val scale: List<ChoiceData>
        get() = cardModel.choices.rawDataList.sortedBy { it.value }

    /** Index on the scale of the current user's answer, -1 when unknown. */
    val userChoiceIndex: Int
        get() = scale.indexOfFirst { choice -> choice.answerers.any { it.id == User.current().id } }

    /** Index on the scale chosen most, -1 when nobody answered. */
    val communityChoiceIndex: Int
        get() {
            val top = scale.maxByOrNull { it.tally } ?: return -1
            return if (top.tally == 0) -1 else scale.indexOf(top)
        }
}
