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
) : AnalyticEventModel()
