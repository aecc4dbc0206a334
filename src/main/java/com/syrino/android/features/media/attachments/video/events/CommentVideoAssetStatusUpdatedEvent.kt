/*
 * Event carrying a video asset's new status string, with commentId defaulting to -1.
 */
package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

data class CommentVideoAssetStatusUpdatedEvent(
    val assetId: Long,
    val status: String,
    val commentId: Long = -1,
) : Event
