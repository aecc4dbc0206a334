/*
 * Models a share analytics event. Its defaults join the action's past tense with the share event's
 * name, and reuse that name as objectId; the body getter then adds the owning space and channel.
 */
package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody

open class ShareAnalyticsEventModel(shareEvent: ShareEvent,
                                    override val action: Action = Action.SHARE,
                                    override val eventName: String = "${action.pastTenseAction} ${shareEvent.shareEventName}",
                                    override val objectType: ObjectType,
                                    override val objectId: String? = shareEvent.shareEventName,
                                    override val targetType: ObjectType? = null,
                                    override val targetId: String? = null) : AnalyticEventModel() {
  /**
   * Set these before reading eventLogBody, because the getter copies them in at each read.
   */
  var owningSpaceId: Long? = null
  var analyticsChannel: String? = null
  override val eventLogBody: EventLogBody
    get() {
      val eventLogBody = super.eventLogBody
      // If event, properties or propertiesObject is null, those values are silently skipped.
      eventLogBody.event?.properties?.apply {
        owningSpaceId = this@ShareAnalyticsEventModel.owningSpaceId
        propertiesObject?.channel = analyticsChannel
      }
      return eventLogBody
    }

}
