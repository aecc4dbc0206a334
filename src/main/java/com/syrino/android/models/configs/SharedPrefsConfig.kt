package com.syrino.android.models.configs

import com.syrino.android.app.models.spaces.api.Network

/**
 * The keys under which settings and state are kept in the app's shared preferences. Device
 * settings (video captions, live-stream camera and microphone choices) have one key for the
 * device; state that belongs to a network (its sticky tab, draft post, past-due reminder) has a
 * key per network.
 */
object SharedPrefsConfig
{
    private const val VIDEO_CAPTIONS_ENABLED = "video_captions_enabled"
    private const val LIVE_CAMERA_PREVIEW_ENABLED = "live_camera_preview_enabled"
    private const val LIVE_MICROPHONE_PREVIEW_ENABLED = "live_microphone_preview_enabled"
    private const val LIVE_VOICE_FOCUS_ENABLED = "live_voice_focus_enabled"
    private const val LIVE_BACKGROUND_BLUR_ENABLED = "live_background_blur_enabled"
    private const val LIVE_RECORD_LIVESTREAM_ENABLED = "live_record_livestream_enabled"
    private const val LIVE_NOTIFY_MEMBERS_ENABLED = "live_notify_members_enabled"
    private const val LIVE_FRONT_CAMERA_MIRRORING_ENABLED = "live_front_camera_mirroring_enabled"
    private const val LIVE_BACK_CAMERA_MIRRORING_ENABLED = "live_back_camera_mirroring_enabled"
    private const val STICKY_NAVIGATION_DESTINATION = "sticky_navigation_destination"
    private const val DRAFT_POST = "draft_post"
    private const val DRAFT_QUESTION = "draft_question"
    private const val LAST_PAST_DUE_REMINDER_TIMESTAMP = "last_past_due_reminder_timestamp"

    @JvmStatic
    fun getVideoCaptionsEnabledKey(): String = VIDEO_CAPTIONS_ENABLED

    @JvmStatic
    fun getLiveCameraPreviewEnabledKey(): String = LIVE_CAMERA_PREVIEW_ENABLED

    @JvmStatic
    fun getLiveMicrophonePreviewEnabledKey(): String = LIVE_MICROPHONE_PREVIEW_ENABLED

    @JvmStatic
    fun getLiveVoiceFocusEnabledKey(): String = LIVE_VOICE_FOCUS_ENABLED

    @JvmStatic
    fun getLiveBackgroundBlurEnabledKey(): String = LIVE_BACKGROUND_BLUR_ENABLED

    @JvmStatic
    fun getLiveRecordLivestreamEnabledKey(): String = LIVE_RECORD_LIVESTREAM_ENABLED

    @JvmStatic
    fun getLiveNotifyMembersEnabledKey(): String = LIVE_NOTIFY_MEMBERS_ENABLED

    @JvmStatic
    fun getLiveFrontCameraMirroringEnabledKey(): String = LIVE_FRONT_CAMERA_MIRRORING_ENABLED

    @JvmStatic
    fun getLiveBackCameraMirroringEnabledKey(): String = LIVE_BACK_CAMERA_MIRRORING_ENABLED

    /**
     * The tab the member last opened in the current network.
     */
    @JvmStatic
    fun getStickyNavigationDestinationKey(): String = "${STICKY_NAVIGATION_DESTINATION}_${Network.current().id}"

    /**
     * The unsent post (or question) in the current network.
     */
    @JvmStatic
    fun getDraftPostKey(isQuestion: Boolean): String =
        "${if (isQuestion) DRAFT_QUESTION else DRAFT_POST}_${Network.current().id}"

    @JvmStatic
    @JvmOverloads
    fun getLastPastDueReminderTimestampKey(networkId: Long = Network.current().id): String =
        "${LAST_PAST_DUE_REMINDER_TIMESTAMP}_$networkId"
}
