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

  /**
   * A click on [objectType] [objectId] made in [sourceType]: the source is the logged object and
   * the clicked thing its target, as in createEventModelNoUserSession.
   */
  constructor(event: ClickEvent, sourceType: ObjectType, objectType: ObjectType?, objectId: String?) :
    this(event, objectType = sourceType, targetType = objectType, targetId = objectId)

  companion object {
    /**
     * A click logged before there is a user session: the visitor id is the device UUID alone.
     * [source] is where the click happened; [objectType] and [objectId] name what was clicked.
     */
    @JvmStatic
    @JvmOverloads
    fun createEventModelNoUserSession(
      click: ClickEvent,
      source: ObjectType,
      objectType: ObjectType? = null,
      objectId: String? = null
    ): ClickAnalyticsEventModel =
      ClickAnalyticsEventModel(click, objectType = source, targetType = objectType, targetId = objectId)
        .apply { withUuidOnlyVisitorId() }

    /**
     * A click logged while onboarding into a network: the visitor id is the device UUID with the
     * intermediate network.
     */
    @JvmStatic
    @JvmOverloads
    fun createEventModelWithIntermediateNetwork(
      click: ClickEvent,
      source: ObjectType,
      objectType: ObjectType? = null,
      objectId: String? = null
    ): ClickAnalyticsEventModel =
      ClickAnalyticsEventModel(click, objectType = source, targetType = objectType, targetId = objectId)
        .apply { withUuidAndIntermediateNetworkVisitorId() }
  }
}
