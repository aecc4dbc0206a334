package com.syrino.android.features.indicators.api

import app.auth.SessionResultConsumer
import app.billing.ActionAdapter
import app.handlers.CallbackDispatcher
import app.ui.MultiLambda
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.data.IndicatorData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import java.util.concurrent.TimeUnit

/**
 * The session's activity indicators, one [Indicators] per space, plus the indicators of the
 * member's other networks for the network switcher. Every change is published to the flows of
 * [getIndicatorsFlow]; the session clears it all when it ends.
 */
object IndicatorsRepository {

    private val changes = MutableStateFlow<Map<Long, Indicators>>(emptyMap())

    /** Indicators by space id. Writes through it are published like the update methods'. */
    val indicatorsBySpace: MutableMap<Long, Indicators> = object : LinkedHashMap<Long, Indicators>() {
        override fun put(key: Long, value: Indicators): Indicators? =
            super.put(key, value).also { changes.value = LinkedHashMap(this) }

        override fun remove(key: Long): Indicators? =
            super.remove(key).also { changes.value = LinkedHashMap(this) }

        override fun clear() {
            super.clear()
            changes.value = emptyMap()
        }
    }

    /** Spaces whose indicators were asked for during the current live-event check. */
    val requestedSpaceIds: MutableSet<Long> = mutableSetOf()

    /** The member's other networks' indicators, as the last switcher fetch returned them. */
    val networkSwitcherIndicators: MutableList<IndicatorData> = mutableListOf()

    /** When the network-wide upcoming events were last fetched (ms), 0 before the first fetch. */
    private var lastNetworkEventsFetch = 0L

    val allIndicators: List<Indicators>
        get() = indicatorsBySpace.values.toList()

    @JvmStatic
    fun get(spaceId: Long): Indicators? = indicatorsBySpace[spaceId]

    @JvmStatic
    @JvmName("networkSwitcherIndicatorsCopy")
    fun getNetworkSwitcherIndicators(): List<IndicatorData> = networkSwitcherIndicators.toList()

    /** The space's indicators, now and after every change; nothing until it has some. */
    fun getIndicatorsFlow(spaceId: Long): Flow<Indicators> =
        changes.map { it[spaceId] }.filterNotNull().distinctUntilChanged()

    @JvmStatic
    fun setNetworkSwitcherIndicators(items: List<IndicatorData>) {
        networkSwitcherIndicators.clear()
        networkSwitcherIndicators.addAll(items)
    }

    private fun update(spaceId: Long, change: (Indicators) -> Indicators) {
        indicatorsBySpace[spaceId] = change(indicatorsBySpace[spaceId] ?: Indicators(spaceId))
    }

    /** Stores a space's indicators as the API sent them; its upcoming event stays. */
    @JvmStatic
    fun updateIndicators(data: IndicatorData) {
        update(data.spaceId) { current ->
            val withChat = if (data.conversationId >= 0) current.copy(conversationId = data.conversationId) else current
            MultiLambda(data.topFeedIds ?: withChat.topFeedIds, data, 17).invoke(withChat) as Indicators
        }
    }

    /** Replaces the last seen and/or the top feed ids; a null list keeps the stored one. */
    @JvmStatic
    @JvmOverloads
    fun updateFeedIndicator(spaceId: Long, lastSeenFeedIds: List<String>? = null, topFeedIds: List<String>? = null) {
        update(spaceId) { MultiLambda(lastSeenFeedIds, topFeedIds, 18).invoke(it) as Indicators }
    }

    @JvmStatic
    fun updateNewEventIndicator(spaceId: Long, hasNewEvents: Boolean) {
        update(spaceId) { it.copy(hasNewEvents = hasNewEvents) }
    }

    @JvmStatic
    fun updateNewCourseworkIndicator(spaceId: Long, hasNewCoursework: Boolean) {
        update(spaceId) { it.copy(hasNewCoursework = hasNewCoursework) }
    }

    @JvmStatic
    fun updateUpcomingEvent(spaceId: Long, event: Event) {
        update(spaceId) { it.copy(upcomingEvent = event) }
    }

    @JvmStatic
    fun updateOnlineLiveSpaceIndicator(spaceId: Long, isOnline: Boolean) {
        update(spaceId) { it.copy(hasOnlineLiveSpace = isOnline) }
    }

    /** Sets the unread count of the space whose all-member chat is [conversationId]. */
    @JvmStatic
    fun updateUnreadMessagesIndicator(conversationId: Long, unreadCount: Int) {
        indicatorsBySpace.values.firstOrNull { it.conversationId == conversationId }?.let { indicators ->
            update(indicators.spaceId) { it.copy(unreadMessageCount = unreadCount) }
        }
    }

    @JvmStatic
    fun clearChatIndicator(conversationId: Long) = updateUnreadMessagesIndicator(conversationId, 0)

    /** Has the space (when loaded) look for new top feed items. */
    @JvmStatic
    fun checkFeedForNewActivity(spaceId: Long) {
        val space = OwnableSpace.get(spaceId)
        if (space.isValid) space.feedFeature.checkFeedForNewActivity(MNAction { }, true)
    }

    /**
     * True while the network-wide upcoming events were fetched less than
     * AppConfig.eventIndicatorFetchThrottleMinutes ago, unless [bypassThrottle].
     */
    @JvmStatic
    fun shouldThrottleNetworkEventsFetch(bypassThrottle: Boolean): Boolean =
        !bypassThrottle && lastNetworkEventsFetch > 0 &&
            System.currentTimeMillis() - lastNetworkEventsFetch <
            TimeUnit.MINUTES.toMillis(AppConfig.eventIndicatorFetchThrottleMinutes.toLong())

    /**
     * Walks the network's upcoming events and fetches the indicators of each space whose event
     * starts soon, so their live badges show. Throttled: within the throttle window it only
     * reports success.
     */
    @JvmStatic
    fun checkForLiveEvents(bypassThrottle: Boolean, onSuccess: MNAction = MNAction { }, onError: MNConsumer<CommandError> = MNConsumer { }) {
        if (shouldThrottleNetworkEventsFetch(bypassThrottle)) {
            onSuccess.run()
            return
        }
        lastNetworkEventsFetch = System.currentTimeMillis()
        requestedSpaceIds.clear()
        @Suppress("UNCHECKED_CAST")
        val errorHandler = SessionResultConsumer(22, onError as MNConsumer<Any?>)
        NetworkPresenter.getSpaceEventInstances(
            MBApplication.mainActivity, Network.current().id, "upcoming", null, 20,
            CallbackDispatcher(null, ActionAdapter(22, onSuccess), 17, errorHandler), errorHandler
        )
    }

    /**
     * Hands [onSuccess] the space's indicators: the stored ones, or (when there are none or
     * [forceRefresh]) the ones of a fresh fetch of the current network's indicators.
     */
    @JvmStatic
    fun fetchIndicators(spaceId: Long, forceRefresh: Boolean, onSuccess: MNConsumer<Indicators>) {
        val stored = get(spaceId)
        if (stored != null && !forceRefresh) {
            onSuccess.accept(stored)
            return
        }
        NetworkPresenter.getIndicators(
            MBApplication.mainActivity, Network.current().id,
            { onSuccess.accept(get(spaceId) ?: Indicators(spaceId)) },
            { }
        )
    }

    /** Forgets everything; the session ended or changed networks. */
    @JvmStatic
    fun clear() {
        indicatorsBySpace.clear()
        requestedSpaceIds.clear()
        lastNetworkEventsFetch = 0L
    }
}
