package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * A video to play and what to do around it. Its type says how it is played: a video the app
 * hosts ("video/mighty", played from a streaming link fetched on demand), a YouTube video, or a
 * plain MP4, HLS or DASH link. It also carries the post and course it belongs to, so progress
 * can be saved and a lesson completed, and the playhead to resume from.
 */
class VideoSource private constructor(
    val type: String,
    val uri: String
) : Serializable {

    /** The id of a hosted video, or -1. */
    var videoId: Long = -1L
        private set

    var postId: Long = -1L
        private set

    /** The id the server tracks watch progress under, or -1. */
    var videoTrackingId: Long = -1L
        private set

    var courseId: Long = -1L
        private set

    var trackProgress: Boolean = false
        private set

    /** Whether watching enough of it completes the course item. */
    var completionTrigger: Boolean = false
        private set

    /** The percent watched that completes the course item. */
    var completionTriggerThreshold: Int = AppConfig.videoCompletionTriggerPercentage
        private set

    var isAutoPlay: Boolean = true
        private set

    /** Where playback starts, in seconds: the saved progress, if any. */
    var cuePosition: Int = 0
        private set

    /** Moves the start of playback to [seconds], e.g. where a closed player left off. */
    fun setCueTo(seconds: Int) {
        cuePosition = seconds
    }

    var streamingUri: String = ""
        private set

    var streamingMimeType: String = ""
        private set

    /** How often the streaming link was fetched; playback errors fetch it again a few times. */
    var streamingFetchCount: Int = 0
        private set

    val hasPostId: Boolean get() = postId > 0

    val hasVideoTrackingId: Boolean get() = videoTrackingId > 0

    val hasCourseId: Boolean get() = courseId > 0

    /** YouTube videos have no native player and open in the browser instead. */
    val isTypeSupported: Boolean get() = type in SUPPORTED_TYPES

    /**
     * Fetches the saved playhead when progress is tracked; otherwise, or when the fetch fails,
     * playback starts from the beginning.
     */
    fun fetchSavedProgress(handler: SubscriptionHandler, onComplete: MNAction) {
        if (!hasPostId || !trackProgress || !hasVideoTrackingId) {
            MNCallback.safeInvoke(onComplete)
            return
        }
        NetworkPresenter.getVideoProgress(handler, postId, videoTrackingId, MNConsumer<VideoProgressData> { progress ->
            cuePosition = progress.progress.coerceAtLeast(0)
            MNCallback.safeInvoke(onComplete)
        }, MNConsumer<CommandError> { MNCallback.safeInvoke(onComplete) })
    }

    /**
     * Fetches the time-limited streaming link of a hosted video.
     */
    fun fetchStreamingUri(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<Any?>) {
        streamingFetchCount++
        NetworkPresenter.getVideoStreamingAsset(handler, videoId, MNConsumer<AssetData> { asset ->
            streamingUri = asset.assetUrl
            streamingMimeType = asset.mimeType
            MNCallback.safeInvoke(onSuccess)
        }, MNConsumer<CommandError> { error -> handleError(this, onError, error) })
    }

    /** Opens the video player on this video, from the current screen. */
    fun play() {
        VideoManager.launch(FragmentNavigator.subscriptionHandler, this)
    }

    /** Goes to this video: opens it in the player ([play]). */
    fun go() = play()

    override fun toString(): String = "VideoSource(type=$type, uri=$uri, videoId=$videoId, postId=$postId)"

    companion object {
        const val TYPE_MIGHTY = "video/mighty"
        const val TYPE_YOUTUBE = "video/youtube"
        const val TYPE_MP4 = "video/mp4"
        const val TYPE_HLS = "video/hls"
        const val TYPE_DASH = "video/dash"

        private val SUPPORTED_TYPES = setOf(TYPE_MIGHTY, TYPE_MP4, TYPE_HLS, TYPE_DASH)

        @JvmStatic
        fun handleError(source: VideoSource, onError: MNConsumer<Any?>, error: CommandError) {
            Timber.w("Could not fetch the streaming link of video ${source.videoId}: ${error.message}")
            MNCallback.safeInvoke(onError, error)
        }

        @JvmStatic
        fun createSimpleMighty(videoId: Long): VideoSource = VideoSource(TYPE_MIGHTY, "").apply { this.videoId = videoId }

        @JvmStatic
        fun createSimpleYouTube(uri: String): VideoSource = VideoSource(TYPE_YOUTUBE, uri)

        @JvmStatic
        fun createSimpleMP4(uri: String): VideoSource = VideoSource(TYPE_MP4, uri)

        @JvmStatic
        fun createSimpleHLS(uri: String): VideoSource = VideoSource(TYPE_HLS, uri)

        @JvmStatic
        fun createSimpleDASH(uri: String): VideoSource = VideoSource(TYPE_DASH, uri)

        /**
         * A hosted header video plays from its asset; any other is a link.
         */
        @JvmStatic
        fun createFromHeader(header: HeaderVideoData): VideoSource =
            if (header.externalAssetId > 0) createSimpleMighty(header.externalAssetId) else fromLink(header.url)

        @JvmStatic
        fun createFromVideoAttachment(attachment: VideoAttachment): VideoSource =
            createSimpleMighty(attachment.videoId).apply {
                postId = attachment.postId
                videoTrackingId = attachment.videoId
                trackProgress = true
            }

        /**
         * A video a post's page asked to play. Its progress is tracked under the post; within a
         * course item that is completed by video, watching it completes the item.
         */
        @JvmStatic
        fun createFromCard(space: OwnableSpace, card: PostCard, data: JSVideoSourceData): VideoSource {
            val source = if (data.videoId > 0) createSimpleMighty(data.videoId) else fromLink(data.url)
            return source.apply {
                postId = card.postId
                videoTrackingId = data.videoId
                trackProgress = true
                if (card is CourseItemCard && card.hasCompletionCriteria("video")) {
                    courseId = space.id
                    completionTrigger = true
                }
            }
        }

        private fun fromLink(url: String): VideoSource {
            val path = url.substringBefore('?').lowercase()
            return when {
                "youtube.com" in url || "youtu.be" in url -> createSimpleYouTube(url)
                path.endsWith(".m3u8") -> createSimpleHLS(url)
                path.endsWith(".mpd") -> createSimpleDASH(url)
                else -> createSimpleMP4(url)
            }
        }
    }
}
