package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The StringDef check is lint-only. The helpers below take a plain String and match it exactly and
 * case-sensitively, so "video/mp2t" does not match VIDEO_MP2T.
 */
@StringDef(
    MimeType.NONE,
    MimeType.ANY,
    MimeType.APPLICATION_JSON,
    MimeType.APPLICATION_X_MPEG_URL,
    MimeType.APPLICATION_VND_APPLE_MPEG_URL,
    MimeType.TEXT_PLAIN,
    MimeType.TEXT_HTML,
    MimeType.VIDEO_ANY,
    MimeType.VIDEO_HLS,
    MimeType.VIDEO_WEBM,
    MimeType.VIDEO_MP4,
    MimeType.VIDEO_MP2T,
    MimeType.VIDEO_M3U8,
    MimeType.VIDEO_M3U,
    MimeType.VND_APPLE_MPEG_URL,
    MimeType.APPLICATION_DASH_XML,
    MimeType.IMAGE_ANY,
    MimeType.IMAGE_JPEG,
    MimeType.IMAGE_PNG,
    MimeType.IMAGE_GIF
)
@Retention(AnnotationRetention.SOURCE)
annotation class MimeType
{
    companion object
    {
        // MimeTypes for files
        const val NONE                       = ""
        // NONE above is the empty string, and no helper below lists it, so each one returns false
        // for it.
        const val ANY                        = "*/*"
        const val APPLICATION_JSON           = "application/json"
        const val APPLICATION_X_MPEG_URL     = "application/x-mpegURL"
        const val APPLICATION_VND_APPLE_MPEG_URL = "application/vnd.apple.mpegurl"
        const val TEXT_PLAIN                 = "text/plain"
        const val TEXT_HTML                  = "text/html"

        // Video-related MimeTypes
        const val VIDEO_ANY                  = "video/*"
        const val VIDEO_WEBM                 = "video/webm"
        const val VIDEO_MP4                  = "video/mp4"
        const val VIDEO_MP2T                 = "video/MP2T"          // TS video
        const val VIDEO_M3U8                 = "video/m3u8"          // HLS general video extension
        const val VIDEO_M3U                  = "video/m3u"           // HLS alternative video extension
        const val VIDEO_HLS                  = "video/hls"           // HLS alternative video extension
        const val VND_APPLE_MPEG_URL         = "vnd.apple.mpegURL"   // HLS alternative video extension

        // DASH-related MimeTypes
        const val APPLICATION_DASH_XML       = "application/dash+xml"

        // Image-related MimeTypes
        const val IMAGE_ANY                  = "image/*"
        const val IMAGE_JPEG                 = "image/jpeg"
        const val IMAGE_PNG                  = "image/png"
        const val IMAGE_GIF                  = "image/gif"

        /**
         * Checks if video type is compatible with HLS (http live streaming) packets
         */
        fun isTypeVideoHLSCompatible(type:String) = when (type)
        {
            VIDEO_MP2T,
            VIDEO_M3U8,
            APPLICATION_X_MPEG_URL,
            APPLICATION_VND_APPLE_MPEG_URL,
            VND_APPLE_MPEG_URL,
            VIDEO_HLS,
            VIDEO_M3U   -> true
            else        -> false
        }

        /**
         * Checks if video type is compatible with DASH (dynamic adaptive streaming in HTTP) packets
         */
        fun isTypeVideoDASHCompatible(type:String) = when (type)
        {
            APPLICATION_DASH_XML       -> true
            else        -> false
        }

        /**
         * Checks if video type is compatible with HLS or DASH streaming packets
         */
        fun isTypeVideoStreaming(type: String) =
            isTypeVideoHLSCompatible(type) || isTypeVideoDASHCompatible(type)

        /**
         * Checks if an accepted MimeType is an image type
         */
        fun isImageType(type: String) = when (type)
        {
            IMAGE_JPEG,
            IMAGE_PNG,
            IMAGE_GIF,
            IMAGE_ANY            -> true
            else                 -> false
        }

        /**
         * Checks if an accepted MimeType is a video type
         */
        fun isVideoType (type:String) = when (type)
        {
            VIDEO_MP2T,
            VIDEO_M3U8,
            VIDEO_WEBM,
            APPLICATION_X_MPEG_URL,
            APPLICATION_VND_APPLE_MPEG_URL,
            APPLICATION_DASH_XML,
            VIDEO_ANY,
            VND_APPLE_MPEG_URL,
            VIDEO_HLS,
            VIDEO_M3U,
            VIDEO_MP4       -> true
            else            -> false
        }

        /**
         * Combines isImageType and isVideoType checks
         */
        fun isImageOrVideoType (type:String) = isImageType(type) || isVideoType(type)
    }
}
