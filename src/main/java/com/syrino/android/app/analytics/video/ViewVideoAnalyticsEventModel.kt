/*
 * Logs a video player coming into view, with fixed action, object and name.
 */
package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.AnalyticEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

/**
 * A video player coming into view ("viewed video player").
 */
class ViewVideoAnalyticsEventModel(val videoSource: VideoSource) : AnalyticEventModel() {
  override val action: Action = Action.VIEW
  override val objectType: ObjectType = ObjectType.VIDEO_PLAYER
  /**
   * This reads action and objectType, so both must stay declared above it. Underscores become
   * spaces, as in "viewed video player".
   */
  override val eventName: String = "${action.pastTenseAction} ${objectType.type.replace('_', ' ')}"
  override val objectId: String? = objectType.type
}
