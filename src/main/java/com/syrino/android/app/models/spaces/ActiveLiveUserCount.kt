package com.syrino.android.app.models.spaces

import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * How many members are in a network's online live spaces: the members of each, added up, as of
 * the last count. A reload counts the spaces held now; without one the last count is given.
 */
class ActiveLiveUserCount(private val liveSpaces: GlobalLiveSpaces) {

    private val count = MutableStateFlow(0)

    /** The last count, for screens that show it as it changes. */
    val value: StateFlow<Int> = count.asStateFlow()

    /** The count, counted again first when [reload]; [handler] is the screen asking. */
    fun get(handler: SubscriptionHandler, reload: Boolean = false): Int {
        if (reload) count.value = liveSpaces.items.sumOf { it.memberCount }
        return count.value
    }
}
