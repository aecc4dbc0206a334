/*
 * Gson fills each field from the key in its SerializedName; the values are read by other code, and
 * nothing here changes or checks them. The two media-type lists begin as the companion's arrays,
 * and isEmpty judges emptiness by comparing the whole object with a freshly built one.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/**
 * The app configuration the server sends at launch: page sizes, limits, links, keys of outside
 * services, the networks of the app and this installation. A field the server leaves out keeps
 * the default that the app uses without a configuration.
 */
class AppConfigData : JsonData() {
    @SerializedName("analytics_key") var analyticsKey: String = ""
    @SerializedName("enable_bug_reporter") var enableBugReporter: Boolean = false
    @SerializedName("app_download_link") var appDownloadLink: String = ""
    @SerializedName("enable_mobile_network_switcher_indicators") var enableMobileNetworkSwitcherIndicators: Boolean = false
    @SerializedName("boot_message") var bootMessage: String = ""
    /**
     * The default of 25 items is shared by the chat, conversation, custom field, gif, search and
     * highlighted hashtag page sizes; comments and replies default to 5.
     */
    @SerializedName("chat_page_size") var chatPageSize: Int = 25
    /**
     * The default of 86400 seconds works out to 24 hours: 24 × 60 × 60.
     */
    @SerializedName("chat_separator_seconds") var chatSeparatorSeconds: Int = 86400
    /**
     * The default of 120 seconds is two minutes, far shorter than the 24-hour separator span
     * above.
     */
    @SerializedName("chat_set_gap_seconds") var chatSetGapSeconds: Int = 120
    @SerializedName("comment_page_size") var commentPageSize: Int = 5
    @SerializedName("conversation_page_size") var conversationPageSize: Int = 25
    @SerializedName("countdown_internal_seconds") var countdownInternalSeconds: Int = 0
    @SerializedName("custom_fields_page_size") var customFieldsPageSize: Int = 25
    @SerializedName("custom_field_segments_per_group_size") var customFieldSegmentsPerGroupSize: Int = 10
    /**
     * Like the other service keys and tokens in this class, it stays empty until the server sends
     * a value.
     */
    @SerializedName("datadog_app_id") var dataDogAppID: String = ""
    @SerializedName("datadog_client_token") var dataDogClientToken: String = ""
    @SerializedName("create_network_link") var createNetworkLink: String = ""
    @SerializedName("data_refresh_minutes") var dataRefreshMinutes: Int = 60
    /**
     * The default 30-minute throttle is 10 minutes shorter than the 40-minute time to live that
     * follows.
     */
    @SerializedName("event_indicator_fetch_throttle_minutes") var eventIndicatorFetchThrottleMinutes: Int = 30
    @SerializedName("event_indicator_fetch_time_to_live_minutes") var eventIndicatorFetchTimeToLiveMinutes: Int = 40
    /**
     * Both maps start empty and map string keys to string values as the server sends them; looking
     * up a key that is not present gives null.
     */
    @SerializedName("external_event_type_icons") var externalEventTypeIcons: Map<String,String> = HashMap()
    @SerializedName("external_event_type_names") var externalEventTypeNames: Map<String,String> = HashMap()
    @SerializedName("external_policy_name") var externalPolicyName: String = ""
    @SerializedName("external_policy_url") var externalPolicyUrl: String = ""
    /**
     * 1440 minutes is 24 hours (24 × 60), twenty-four times the default data refresh interval of
     * 60 minutes.
     */
    @SerializedName("feed_stale_interval_minutes") var feedStaleIntervalMinutes: Int = 1440
    @SerializedName("force_upgrade") var forceUpgrade: Boolean = false
    @SerializedName("hashtag_regex") var hashtagRegex: String = ""
    @SerializedName("help_page_link") var helpPageLink: String = ""
    @SerializedName("gif_page_size") var gifPageSize: Int = 25
    @SerializedName("gif_provider_name") var gifProviderName: String = ""
    @SerializedName("highlighted_hashtag_page_size") var highlightedHashtagPageSize: Int = 25
    @SerializedName("impression_data") var impressionData: ImpressionData = ImpressionData()
    @SerializedName("installation") var installation: InstallationData = InstallationData()
    @SerializedName("intercom_api_key") var intercomApiKey: String = ""
    @SerializedName("intercom_app_id") var intercomAppId: String = ""
    @SerializedName("jira_auth_email") var jiraAuthEmail: String = ""
    @SerializedName("jira_auth_key") var jiraAuthKey: String = ""
    @SerializedName("last_seen_feed_ids_cap") var lastSeenFeedIdsCap: Int = 2
    @SerializedName("linkedin_callback_link") var linkedInCallbackLink: String = ""
    @SerializedName("link_toast_timeout_seconds") var linkToastTimeoutSeconds: Int = 7
    @SerializedName("live_event_check_throttle_seconds") var liveEventCheckThrottleSeconds: Int = 30
    @SerializedName("maintenance_message_url") var maintenanceMessageUrl: String = ""
    @SerializedName("max_group_conversation_members") var maxGroupConversationMembers: Int = 8
    @SerializedName("max_message_length") var maxMessageLength: Int = 2000
    @SerializedName("max_personal_links") var maxPersonalLinks: Int = 10
    @SerializedName("maximum_announcement_length") var maximumAnnouncementLength: Int = 1000
    @SerializedName("maximum_choice_text_length") var maximumChoiceTextLength: Int = 208
    /**
     * 26214400 bytes is 25 × 1024 × 1024, the size the next field spells as 25MB; the two are
     * separate fields, so changing one default leaves the other as it was.
     */
    @SerializedName("maximum_file_size") var maximumFileSize: Long = 26214400L
    @SerializedName("maximum_file_size_human") var maximumFileSizeHuman: String = "25MB"
    /**
     * With the 0.5 minimum below, the default range runs from 1:2 to 2:1, the two bounds being
     * reciprocals.
     */
    @SerializedName("maximum_image_cropping_aspect_ratio") var maximumImageCroppingAspectRatio: Float = 2.0f
    @SerializedName("maximum_live_title_length") var maximumLiveTitleLength: Int = 50
    @SerializedName("maximum_networks") var maximumNetworks: Int = 20
    @SerializedName("maximum_post_text_length") var maximumPostTextLength: Int = 20000
    @SerializedName("maximum_question_post_length") var maximumQuestionPostLength: Int = 190
    @SerializedName("max_segment_title_length") var maxSegmentTitleLength: Int = 40
    /**
     * 2147483648 bytes is 2 × 1024 × 1024 × 1024, one more than Int.MAX_VALUE, so it needs Long,
     * as the file size limit does.
     */
    @SerializedName("maximum_video_size") var maximumVideoSize: Long = 2147483648L
    @SerializedName("maximum_video_size_human") var maximumVideoSizeHuman: String = "2GB"
    @SerializedName("minimum_days_before_stale_app_update_prompt") var minimumDaysBeforeStaleAppUpdatePrompt: Int = 3
    @SerializedName("mfa_faq_link") var mfaFaqLink: String = ""
    @SerializedName("minimum_image_cropping_aspect_ratio") var minimumImageCroppingAspectRatio: Float = 0.5f
    @SerializedName("minimum_password_length") var minimumPasswordLength: Int = 8
    @SerializedName("native_video_faq_link") var nativeVideoFaqLink: String = ""
    @SerializedName("mobile_network_switcher_indicators_page_size") var mobileNetworkSwitcherIndicatorsPageSize: Int = 20
    /**
     * Starts as an empty list; Gson replaces it with the networks the server sends.
     */
    @SerializedName("networks") var networkDataList: List<NetworkData> = ArrayList()
    @SerializedName("new_activity_throttle_seconds") var newActivityThrottleSeconds: Int = 60
    @SerializedName("android_package_name") var androidPackageName: String = ""
    /**
     * The default of 7200 seconds is two hours.
     */
    @SerializedName("past_due_reminder_seconds") var pastDueReminderSeconds: Int = 7200
    @SerializedName("pending_invite_request_network_ids") var pendingInviteRequestNetworkIds: List<Long> = ArrayList()
    @SerializedName("post_detail_css") var postDetailCss: String = ""
    @SerializedName("post_detail_css_override") var postDetailCssOverride: String = ""
    @SerializedName("privacy_policy_link") var privacyPolicyLink: String = ""
    @SerializedName("reply_page_size") var replyPageSize: Int = 5
    @SerializedName("report_problem_link") var reportProblemLink: String = ""
    @SerializedName("search_page_size") var searchPageSize: Int = 25
    @SerializedName("sync_calendar_link_template") var syncCalendarLinkTemplate: String = ""
    @SerializedName("subscription_apple_manage_link") var subscriptionAppleManageLink: String = ""
    @SerializedName("subscription_help_page_link") var subscriptionHelpPageLink: String = ""
    /**
     * Until the server sends a list, this holds the same array object as
     * DEFAULT_SUPPORTED_IMAGE_TYPES, so writing into its elements changes the default for every
     * configuration; the video list below works the same way.
     */
    @SerializedName("supported_image_types") var supportedImageTypes: Array<String> = DEFAULT_SUPPORTED_IMAGE_TYPES
    @SerializedName("supported_video_types") var supportedVideoTypes: Array<String> = DEFAULT_SUPPORTED_VIDEO_TYPES
    @SerializedName("terms_of_use_link") var termsOfUseLink: String = ""
    @SerializedName("use_strict_privacy") var useStrictPrivacy: Boolean = false
    /**
     * The completion trigger is a whole number out of 100 (default 90), while the processing cap
     * below is a fraction of 1 (default 0.95), so the two use different scales.
     */
    @SerializedName("video_completion_trigger_percentage") var videoCompletionTriggerPercentage: Int = 90
    @SerializedName("video_processing_progress_cap") var videoProcessingProgressCap: Float = 0.95f
    /**
     * Defaults to 0, as countdownInternalSeconds does; the value from the server is taken as it
     * is, with no range check here.
     */
    @SerializedName("video_progress_frequency") var videoProgressFrequency: Int = 0
    @SerializedName("youtube_api_key") var youtubeApiKey: String = ""
    @SerializedName("zoom_sdk_key") var zoomSdkKey: String = ""
    @SerializedName("zoom_sdk_secret") var zoomSdkSecret: String = ""

    /**
     * Empty when nothing was parsed into it, that is when it still equals a new configuration.
     */
    override fun isEmpty(): Boolean = this == AppConfigData()

    companion object {
        // JvmField makes each array a static field that Java code reads directly, without a
        // getter.
        @JvmField
        val DEFAULT_SUPPORTED_IMAGE_TYPES = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp")

        @JvmField
        val DEFAULT_SUPPORTED_VIDEO_TYPES = arrayOf("video/mp4", "video/quicktime", "video/webm")
    }
}
