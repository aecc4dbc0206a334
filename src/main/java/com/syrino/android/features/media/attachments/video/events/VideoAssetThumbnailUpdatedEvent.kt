/*
 * Event reporting a video asset's new thumbnail, giving the thumbnail asset's ID and URL.
 */
package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

data class VideoAssetThumbnailUpdatedEvent(
    val externalAssetId: Long,
    val thumbnailAssetId: Long,
    val thumbnailUrl: String,
) : Event
