/*
 * Models a screen-view analytics event whose name joins the view action's past tense with the
 * screen name, which is also its default objectId. logEvent sends at most once until
 * clearEventLockout resets the flag. The companion factories build a model and apply one of two
 * visitor-id setups before returning it.
 */
package com.syrino.android.app.analytics

class ViewScreenAnalyticsEventModel @JvmOverloads constructor(viewScreenEvent: ViewScreenEvent,
                                                              override val objectType: ObjectType,
                                                              override val objectId: String? = viewScreenEvent.screenName) : AnalyticEventModel() {
  override val action: Action = Action.VIEW
  override val eventName: String = "${action.pastTenseAction} ${viewScreenEvent.screenName}"

  // Keeps the view from being logged again until clearEventLockout is called
  private var logged: Boolean = false

  fun clearEventLockout() {
    this.logged = false
  }

  override fun logEvent() {
    if (!logged) {
      // The flag is set before delegating, so the model stays locked even if the parent's logEvent
      // throws.
      logged = true
      super.logEvent()
    }
  }

  companion object {
    fun createEventModelNoUserSession(viewScreenEvent: ViewScreenEvent,
                                      objectType: ObjectType): ViewScreenAnalyticsEventModel {
      val model = ViewScreenAnalyticsEventModel(viewScreenEvent, objectType)
      model.withUuidOnlyVisitorId()
      return model
    }

    fun createEventModelWithIntermediateNetwork(viewScreenEvent: ViewScreenEvent,
                                                objectType: ObjectType): ViewScreenAnalyticsEventModel {
      val model = ViewScreenAnalyticsEventModel(viewScreenEvent, objectType)
      model.withUuidAndIntermediateNetworkVisitorId()
      return model
    }
  }
}
