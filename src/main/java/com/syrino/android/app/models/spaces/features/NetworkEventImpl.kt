/*
 * Presents a network's events tab as an event feature: the tab id is fixed from the NetworkData
 * given at construction, while name, position and enabled state are read from the current tabs on
 * each access. A local new-events flag is set by markNewEvents and cleared by clearNewEvents,
 * which also clears it on each SolmeBex event feature and can report the events as seen to the
 * server.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Event.EventId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository

class NetworkEventImpl(data: NetworkData) : BaseEventImpl<NetworkData>(data) {

  /**
   * Computed once; -1L when the data has no EVENTS tab.
   */
  override val id = EventId(data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.EVENTS }?.id ?: -1L)
  override val upcomingEvent = com.syrino.android.data.models.Event.EMPTY

  override fun fetchTrackingInfoIfNeeded() {}

  override val name: MNString get() {
    return data.navigationTabs.firstOrNull { it.id == id.value }?.displayName?.toMNString() // First try the custom name
        ?: MNString.fromStringRes(R.string.events_label) // Otherwise return the default
  }

  override val position: Int get() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.EVENTS }?.position ?: -1

  override val isEnabled: Boolean get() {
    return when {
      // We have no Events without tabs
      data.navigationTabs.isEmpty() -> false

      // Check that has the tab that reflect events
      data.navigationTabs.any { it.feature == OwnableSpaceFeature.EVENTS } -> true

      // As a fail safe we return false here
      else -> false
    }
  }

  override var hasNewEvents = false

  override fun markNewEvents() {
    if(hasNewEvents) return

    hasNewEvents = true
  }

  /**
   * The flag is cleared before the SolmeBex loop, so a call that reaches this object again stops
   * at the guard; both server callbacks are empty, so a failed request leaves the flag cleared.
   */
  override fun clearNewEvents(updateRemote: Boolean) {
    if (!hasNewEvents) return
    hasNewEvents = false

    Spaces.forEachSolmeBex { flex -> flex.eventFeature.clearNewEvents(false) }

    if (updateRemote) {
      NetworkPresenter.markEventsSeen(
          MBApplication.mainActivity,
          parentId,
          {},
          {})
    }
  }

  override val hasLiveEvent
    get() = !upcomingEvent.isEmpty && upcomingEvent.isLive

  /**
   * Delegates to IndicatorsRepository without passing this network's id.
   */
  override fun checkForLiveEvents(
    bypassThrottle: Boolean,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) = IndicatorsRepository.checkForLiveEvents(bypassThrottle, onSuccess, onError)

}
