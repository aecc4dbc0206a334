/*
 * Picks the front camera if the list has one, otherwise the first device, or null for an empty
 * list.
 */
package com.syrino.android.extensions

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType

fun List<MediaDevice>.frontOrAny() : MediaDevice? {
  return find { it.type == MediaDeviceType.VIDEO_FRONT_CAMERA } ?: firstOrNull()
}
