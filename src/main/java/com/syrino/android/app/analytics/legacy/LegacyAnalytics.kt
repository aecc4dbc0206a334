/*
 * Sends analytics through older channels: EventLogBody payloads posted with
 * NetworkPresenter.sendEventLog, Google Analytics hits to the application's two trackers, and
 * Facebook app events. Each event-log sender first computes a visitor id through buildVisitorId.
 * Every failure callback is empty, and only the ad click and impression senders report success, by
 * running the caller's onNext.
 */
package com.syrino.android.app.analytics.legacy

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

object LegacyAnalytics {
  /**
   * Built on the first use of sendFbEvent. Debug builds get null, so their Facebook events are
   * dropped, and the !! throws if no application is current at that moment.
   */
  private val facebookLogger: Lazy<AppEventsLogger?> = lazy {
    if (Config.DEBUG) {
      null
    } else {
      AppEventsLogger.newLogger(MBApplication.current!!.application)
    }
  }

  @JvmStatic
  @JvmOverloads
  fun sendEvent(eventName: String,
                action: String,
                objectType: String,
                objectId: String? = null,
                owningSpaceId: Long? = null,
                contextSpaceId: Long? = null) {
    val visitorId = buildVisitorId()
    val eventLogBody = EventLogBody(eventName,
      action,
      objectType,
      objectId,
      visitorId = visitorId,
      owningSpaceId = owningSpaceId,
      contextSpaceId = contextSpaceId)
    // Both callbacks are empty, so the outcome of the send is not observed.
    NetworkPresenter.sendEventLog(null,
      eventLogBody,
      { },
      {})
  }

  // Device UUID, suffixed with the intermediate network's id once a network is known
  private fun buildVisitorId(): String? {
    // With neither an intermediate nor a current network, the id is the bare UUID; otherwise UUID
    // abc and network id 42 give "abc-42".
    try {
      if (!Network.hasIntermediate() && !Network.hasCurrent()) {
        return Config.getUuid()
      }
      // The suffix always comes from Network.intermediate(true), even when only a current network
      // exists.
      return String.format("%s-%s", Config.getUuid(), Network.intermediate(true).id.toString())
    } catch (e: NullPointerException) {
      Timber.d("NULL Field Encountered when making Visitor ID: " + e.message)
    }

    return null
  }

  @JvmStatic
  fun sendAdClickEvent(id: String,
                       onNext: MNAction) {
    val visitorId = buildVisitorId()
    // The owning space is taken from Network.current() rather than passed in by the caller.
    val eventLogBody = EventLogBody("clicked feed advertisement",
      "click",
      "feed_advertisement",
      id,
      visitorId = visitorId,
      owningSpaceId = Network.current().id)
    NetworkPresenter.sendEventLog(null, eventLogBody, { onNext.run() },
      { })
  }

  @JvmStatic
  fun sendAdImpressionsEvent(impressionsList: ArrayList<String>,
                             onNext: MNAction) {
    val cardType = EventLogBody.CardType.ADVERTISEMENT
    val visitorId = buildVisitorId()
    // Ad impressions carry String ids, while sendCardImpressionsEvent sends Long post ids through
    // the same constructor shape.
    val eventLogBody = EventLogBody("impression",
      "create",
      "impression",
      cardType,
      impressionsList,
      visitorId)
    NetworkPresenter.sendEventLog(null, eventLogBody, { onNext.run() },
      { })
  }

  @JvmStatic
  fun sendCardImpressionsEvent(impressionsList: ArrayList<Long>,
                               onNext: MNAction) {
    val cardType = EventLogBody.CardType.POST
    val visitorId = buildVisitorId()
    val eventLogBody = EventLogBody("impression",
      "create",
      "impression",
      cardType,
      impressionsList,
      visitorId)
    NetworkPresenter.sendEventLog(null, eventLogBody, { onNext.run() },
      { })
  }

  @JvmStatic
  fun sendGAEvent(category: String,
                  action: String,
                  label: String?) {
    // The value is fixed at 1, and the label is set only when one is given.
    val builder = HitBuilders.EventBuilder()
    builder.setCategory(category)
    builder.setAction(action)
    if (label != null) {
      builder.setLabel(label)
    }
    builder.setValue(1L)
    val map = builder.build()
    MBApplication.tracker?.send(map)
    MBApplication.customTracker?.send(map)
  }

  @JvmStatic
  fun sendGAScreen(screen: String) {
    // "&cd" is the Google Analytics screen-name parameter.
    val map = HitBuilders.ScreenViewBuilder().set("&cd",
      screen).build()
    MBApplication.tracker?.send(map)
    MBApplication.customTracker?.send(map)
  }

  fun sendFbEvent(event: String) {
    facebookLogger.value?.logEvent(event)
  }

  fun sendSharedEvent(eventName: String,
                      action: String,
                      targetType: String,
                      targetId: String,
                      channel: String,
                      owningSpaceId: Long,
                      contextSpaceId: Long? = null) {
    val visitorId = buildVisitorId()
    val eventObject = EventLogBody(eventName,
      action,
      "share",
      targetType = targetType,
      targetId = targetId,
      channel = channel,
      visitorId = visitorId,
      owningSpaceId = owningSpaceId,
      contextSpaceId = contextSpaceId)
    NetworkPresenter.sendEventLog(null, eventObject, {},
      {})
  }

}
