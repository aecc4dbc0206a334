/*
 * Holds the signed-in user as the server sends them, read by Gson into a MemberData that adds
 * account, settings, activity and purchase fields. Every field has a default, so a key the
 * response leaves out keeps that value. The fields are @JvmField, so Java code reads and writes
 * them directly with no getters. Most collections are mutable, so local actions can update them in
 * place between server refreshes.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.UserRole
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.talrinor.models.json.data.UserOnboardingData

/**
 * The signed-in user as the server sends them: besides the member, their account (email, token,
 * second factor), their settings, what they did (comments, answers, RSVPs, follows, mutes), their
 * roles in flex spaces, and their purchases and subscriptions.
 */
open class UserData : MemberData() {
    @JvmField @SerializedName("email") var email = ""
    @JvmField @SerializedName("email_verified") var isEmailVerified = false
    /**
     * The JSON key is user_token; it stays empty when the response carries no token.
     */
    @JvmField @SerializedName("user_token") var newUserToken = ""
    /**
     * Read together with mfaTotpSetup. That field starts as a fresh MFATotpSetup, so code can read
     * it without a null check when the key is absent.
     */
    @JvmField @SerializedName("mfa_required") var mfaRequired = false
    @JvmField @SerializedName("mfa_totp_setup") var mfaTotpSetup = MFATotpSetup()
    @JvmField @SerializedName("is_new_user") var isNewUser = false
    @JvmField @SerializedName("channel_name") var channelName = ""
    @JvmField @SerializedName("intercom_hash") var intercomHash = ""
    @JvmField @SerializedName("greeting_popup_url") var greetingPopupUrl = ""
    @JvmField @SerializedName("greyscale_avatar_url") var greyscaleAvatarUrl = ""
    @JvmField @SerializedName("latitude") var latitude = 0.0
    @JvmField @SerializedName("longitude") var longitude = 0.0
    /**
     * Nullable, because Gson leaves it null when the key is missing or its value matches none of
     * member, banned or removed.
     */
    @JvmField @SerializedName("onboarding_status") var onboardingStatus: OnboardingStatus? = null
    @JvmField @SerializedName("has_network_membership") var hasNetworkMembership = false
    @JvmField @SerializedName("needs_to_confirm_name") var needsToConfirmName = false
    @JvmField @SerializedName("needs_to_pay") var needsToPay = false
    @JvmField @SerializedName("sync_calendar_link") var syncCalendarLink = ""
    @JvmField @SerializedName("sync_my_calendar_link") var syncMyCalendarLink = ""
    /**
     * Filled from the key network_unread_message_count, so it counts chat messages across the
     * network.
     */
    @JvmField @SerializedName("network_unread_message_count") var unreadChatCount = 0
    @JvmField @SerializedName("unread_notification_count") var unreadNotificationCount = 0
    /**
     * Keeps DEFAULT_LONG when the response names no landing space.
     */
    @JvmField @SerializedName("landing_space_id") var customLandingSpaceId = DEFAULT_LONG
    @JvmField @SerializedName("last_seen_feed_ids") var lastSeenFeedIds: List<String> = ArrayList()

    @JvmField @SerializedName("referral_count") var referralCount = 0
    @JvmField @SerializedName("ambassador_new_level_reached") var newAmbassadorLevelReached = false
    @JvmField @SerializedName("ambassador_achieved_levels") var ambassadorAchievedLevels: List<AmbassadorCollectRewardData> = ArrayList()

    @JvmField @SerializedName("privacy_for_hosts_accepted") var privacyHostAccepted = false
    @JvmField @SerializedName("privacy_for_members_accepted") var privacyMemberAccepted = false
    @JvmField @SerializedName("privacy_for_activity_emails_accepted") var privacyActivityEmailsAccepted = false
    @JvmField @SerializedName("privacy_for_commercial_emails_accepted") var privacyCommercialEmailsAccepted = false
    @JvmField @SerializedName("onboarding_data") var onboardingData = UserOnboardingData()

    @JvmField @SerializedName("notification_settings") var notificationSettings: List<NotificationSettingsData> = ArrayList()
    /**
     * Keyed by string. The LinkedHashMap default stays editable when the server sends no map.
     */
    @JvmField @SerializedName("notification_delivery") var notificationDelivery: MutableMap<String, Boolean> = LinkedHashMap()
    /**
     * Mutable so a space can be added or removed here when its notifications are toggled locally.
     */
    @JvmField @SerializedName("notifications_disabled_space_ids") var notificationsDisabledSpaceIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("muted_space_conversation_ids") var mutedSpaceConversationIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("enabled_features_overrides") var enabledFeaturesOverrides: MutableMap<String, Boolean> = LinkedHashMap()
    @JvmField @SerializedName("has_muted_post") var hasMutedPost = false
    @JvmField @SerializedName("muted_post_ids") var mutedPostIds: MutableList<Long> = ArrayList()

    @JvmField @SerializedName("commented_post_ids") var commentedPostIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("replied_comment_ids") var repliedCommentIds: MutableList<Long> = ArrayList()
    /**
     * The JSON object's keys are strings and Gson turns them into Long post ids, so {"42": {...}}
     * becomes key 42L. UserPollData.fromAnswerData builds an entry from a post id and an answer.
     */
    @JvmField @SerializedName("answered_posts") var pollAnswers: MutableMap<Long, UserPollData> = LinkedHashMap()
    @JvmField @SerializedName("saved_post_ids") var savedPostIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("followed_member_ids") var followedMemberIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("blacklisted_member_ids") var blacklistedMemberIds: MutableList<Long> = ArrayList()
    /**
     * Maps a hidden post's id to a string value from the server.
     */
    @JvmField @SerializedName("blacklisted_posts") var blacklistedPostsMap: MutableMap<Long, String> = LinkedHashMap()
    @JvmField @SerializedName("is_blacklisted") var isBlacklisted = false
    @JvmField @SerializedName("is_globally_blacklisted") var isGloballyBlacklisted = false
    @JvmField @SerializedName("is_network_blacklisted") var isNetworkBlacklisted = false
    /**
     * Keyed by event id. The map below keys RSVPs by event instance id instead, so a response to a
     * single occurrence is kept apart from one to the whole event.
     */
    @JvmField @SerializedName("rsvps_by_event_ids") var rsvpsMap: MutableMap<Long, RsvpResponse> = LinkedHashMap()
    @JvmField @SerializedName("rsvps_by_instance_ids") var rsvpsInstanceMap: MutableMap<Long, RsvpResponse> = LinkedHashMap()
    /**
     * Keys are space ids and values the user's role in that space. The field name stands as
     * declared.
     */
    @JvmField @SerializedName("flex_space_roles") var solmeBexRoles: MutableMap<Long, UserRole> = LinkedHashMap()

    /**
     * Declared as read-only List, like the other bundle and space id lists here except
     * pendingBundleIds. Changing one means assigning a new list.
     */
    @JvmField @SerializedName("acquired_bundle_ids") var acquiredBundleIds: List<Long> = ArrayList()
    @JvmField @SerializedName("previously_acquired_bundle_ids") var previouslyAcquiredBundleIds: List<Long> = ArrayList()
    /**
     * The only purchase list that is mutable, so a bundle can be marked pending locally before the
     * server confirms it.
     */
    @JvmField @SerializedName("pending_bundle_ids") var pendingBundleIds: MutableList<Long> = ArrayList()
    @JvmField @SerializedName("past_due_space_ids") var pastDueSpaceIds: List<Long> = ArrayList()
    @JvmField @SerializedName("free_space_ids") var freeSpaceIds: List<Long> = ArrayList()
    @JvmField @SerializedName("subscribed_space_ids") var subscribedSpaceIds: List<Long> = ArrayList()
    @JvmField @SerializedName("token_gated_space_ids") var tokenGatedSpaceIds: List<Long> = ArrayList()
    @JvmField @SerializedName("has_purchases") var hasPurchases = false
    @JvmField @SerializedName("has_subscriptions") var hasSubscriptions = false
    @JvmField @SerializedName("has_ongoing_subscription") var hasOngoingSubscription = false
    @JvmField @SerializedName("has_past_due_subscription") var hasPastDueSubscription = false
    /**
     * Past-due and active Apple subscriptions have their own flags, apart from the general
     * hasPastDueSubscription and hasOngoingSubscription.
     */
    @JvmField @SerializedName("has_past_due_apple_subscription") var hasPastDueAppleSubscription = false
    @JvmField @SerializedName("has_active_apple_subscription") var hasActiveAppleSubscription = false
    @JvmField @SerializedName("needs_payment_authorization") var needsPaymentAuthorization = false
}
