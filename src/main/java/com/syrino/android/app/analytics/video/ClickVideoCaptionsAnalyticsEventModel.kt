package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

/**
 * Captions being switched on or off in a video player ("clicked video player captions on button").
 */
class ClickVideoCaptionsAnalyticsEventModel(clickEvent: ClickEvent, val videoSource: VideoSource) :
  ClickAnalyticsEventModel(clickEvent, objectType = ObjectType.VIDEO_PLAYER)
