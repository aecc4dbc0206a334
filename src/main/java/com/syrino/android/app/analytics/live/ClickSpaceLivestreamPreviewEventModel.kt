package com.syrino.android.app.analytics.live

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType

/**
 * A click on the live room preview in a space's header; the object is the live room.
 */
class ClickSpaceLivestreamPreviewEventModel(liveSpaceId: Long, clickEvent: ClickEvent) :
  ClickAnalyticsEventModel(clickEvent, objectType = ObjectType.SPACE, objectId = liveSpaceId.toString())
