package com.syrino.android.app.analytics.live

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType

/**
 * A click on a live room's preview in the network-wide live gallery; the object is the live room.
 */
class ClickGlobalLivestreamPreviewEventModel(liveSpaceId: Long, clickEvent: ClickEvent) :
  ClickAnalyticsEventModel(clickEvent, objectType = ObjectType.SPACE, objectId = liveSpaceId.toString())
