package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.realtime.data.ActivityOnPostData

/** Someone acted on a post (realtime); cards showing that post redraw. */
class ActivityOnPostEvent(val data: ActivityOnPostData) : Event
