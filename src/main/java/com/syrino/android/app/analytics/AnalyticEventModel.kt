package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network

/**
 * One analytics event: an action on an object (and maybe towards a target), logged with [logEvent].
 * The visitor id is the install's id joined with the current network's id, unless the event asks
 * for the install id alone or for the intermediate network.
 */
abstract class AnalyticEventModel {
  abstract val action: Action
  abstract val eventName: String
  abstract val objectType: ObjectType
  abstract val objectId: String?
  open val targetType: ObjectType? = null
  open val targetId: String? = null

  private var visitorIdKind = VisitorIdKind.CURRENT_NETWORK

  fun withUuidOnlyVisitorId() {
    visitorIdKind = VisitorIdKind.UUID_ONLY
  }

  fun withUuidAndIntermediateNetworkVisitorId() {
    visitorIdKind = VisitorIdKind.INTERMEDIATE_NETWORK
  }

  private val visitorId: String
    get() = when (visitorIdKind) {
      VisitorIdKind.UUID_ONLY -> Config.getUuid()
      VisitorIdKind.INTERMEDIATE_NETWORK -> "${Config.getUuid()}-${Network.intermediate(true).id}"
      VisitorIdKind.CURRENT_NETWORK -> "${Config.getUuid()}-${Network.current().id}"
    }

  /**
   * A new body on every read, so subclasses can add to it.
   */
  open val eventLogBody: EventLogBody
    get() = EventLogBody(
      eventName,
      action.action,
      objectType.type,
      objectId,
      targetType?.type,
      targetId,
      visitorId,
    )

  open fun logEvent() {
    Analytics.logEvent(eventLogBody)
  }

  private enum class VisitorIdKind {
    CURRENT_NETWORK,
    UUID_ONLY,
    INTERMEDIATE_NETWORK,
  }
}
