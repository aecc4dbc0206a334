package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.AnalyticEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.PlayVideoEvent
import com.syrino.android.data.models.VideoSource

/**
 * A video starting to play, logged with whether captions were on ("played video player with
 * captions").
 */
class PlayVideoAnalyticsEventModel(playVideoEvent: PlayVideoEvent, val videoSource: VideoSource) : AnalyticEventModel() {
  override val action: Action = Action.PLAY
  override val eventName: String = "${action.pastTenseAction} ${playVideoEvent.playVideoEventName}"
  override val objectType: ObjectType = ObjectType.VIDEO_PLAYER
  override val objectId: String? = playVideoEvent.playVideoEventName
}
