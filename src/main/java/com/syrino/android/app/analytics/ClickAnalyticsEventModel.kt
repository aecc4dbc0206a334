package com.syrino.android.app.analytics

/**
 * A logged click. eventName defaults to the action's past tense plus the click event's name, and
 * objectId to that click event name.
 */
open class ClickAnalyticsEventModel @JvmOverloads constructor(
  clickEvent: ClickEvent,
  override val action: Action = Action.CLICK,
  override val eventName: String = "${action.pastTenseAction} ${clickEvent.clickEventName}",
  override val objectType: ObjectType,
  override val objectId: String? = clickEvent.clickEventName,
  override val targetType: ObjectType? = null,
  override val targetId: String? = null,
) : AnalyticEventModel() {

  companion object {
    /**
     * A click logged before there is a user session: the visitor id is the device UUID alone.
     */
    @JvmStatic
    fun createEventModelNoUserSession(clickEvent: ClickEvent, objectType: ObjectType): ClickAnalyticsEventModel =
      ClickAnalyticsEventModel(clickEvent, objectType = objectType).apply { withUuidOnlyVisitorId() }

    /**
     * A click logged while onboarding into a network: the visitor id is the device UUID with the
     * intermediate network.
     */
    @JvmStatic
    fun createEventModelWithIntermediateNetwork(clickEvent: ClickEvent, objectType: ObjectType): ClickAnalyticsEventModel =
      ClickAnalyticsEventModel(clickEvent, objectType = objectType).apply { withUuidAndIntermediateNetworkVisitorId() }
  }
}
