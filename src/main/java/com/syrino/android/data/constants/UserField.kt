/*
 * Holds user field names as string constants in the companion object of an annotation class. The
 * annotation has SOURCE retention, so it can mark values in code as user field names but leaves no
 * trace at runtime. Each constant is a compile-time string, so referring to it inlines the
 * literal.
 */
package com.syrino.android.data.constants

/**
 * A constant containing field names for a user
 **/
@Retention(AnnotationRetention.SOURCE)
annotation class UserField {

    companion object {
        const val ID: String = "id"
        const val FIRST_NAME: String = "first_name"
        const val LAST_NAME: String = "last_name"
        const val NAME: String = "name"
        const val EMAIL: String = "email"
        const val AVATAR_ID: String = "avatar_id"
        /**
         * This value uses hyphens where most keys here use underscores, as BACKGROUND_URI does
         * too, so a key cannot be rebuilt by lowercasing a constant name.
         */
        const val AVATAR_BITMAP: String = "avatar-bitmap"
        /**
         * The constant name and its value differ, so a search for either term must also check the
         * other.
         */
        const val MINI_BIO: String = "short_bio"
        const val INTRODUCTION: String = "introduction"
        const val LATITUDE: String = "latitude"
        const val LONGITUDE: String = "longitude"
        const val LOCATION: String = "location"
        const val HAS_GUESSED_LOCATION: String = "has_guessed_location"
        const val CUSTOM_FIELDS: String = "custom_fields"
        const val BACKGROUND_URI: String = "background-uri"
        const val EMAIL_VERIFICATION_CODE: String = "email_verification_code"
        const val BACKGROUND_IMAGE_ID: String = "background_image_id"
        const val CANNED_BACKGROUND_IMAGE_ID: String = "canned_background_image_id"
        const val COMPLETED_WELCOME_CHECKLIST: String = "completed_welcome_checklist"
        const val USED_INTERCOM: String = "used_intercom"
        const val SEEN_AUTOJOIN_SPACE_HINT: String = "seen_autojoin_space_hint"
        /**
         * Starting here, the constants omit the explicit String type, which Kotlin infers from the
         * literal. The value also adds the word embedded, which the constant name lacks.
         */
        const val PERSONAL_LINK_IDS = "personal_embedded_link_ids"
        const val ENABLED_FEATURES_OVERRIDES = "enabled_features_overrides"
        const val NOTIFICATION_SETTINGS = "notification_settings"
        const val NOTIFICATIONS_DISABLED_SPACE_IDS = "notifications_disabled_space_ids"
        const val NOTIFICATION_DELIVERY = "notification_delivery"
        const val MUTED_SPACE_CONVERSATION_IDS = "muted_space_conversation_ids"
        const val COMMENTED_POST_IDS = "commented_post_ids"
        const val REPLIED_COMMENT_IDS = "replied_comment_ids"
        const val ANSWERED_POST_IDS = "answered_post_ids"

        const val AMBASSADOR_NEW_LEVEL_REACHED = "ambassador_new_level_reached"
        const val RSVPS_BY_EVENT_IDS = "rsvps_by_event_ids"
        const val RSVPS_BY_INSTANCE_IDS = "rsvps_by_instance_ids"

        const val ALLOWED_SHARE_EMAIL_WITH_DELPHI_AT =
            "allowed_share_email_with_delphi_at"

        /**
         * Four acceptance flags follow, each stored under its own key, one for each privacy
         * category.
         */
        const val PRIVACY_FOR_COMMERCIAL_EMAILS_ACCEPTED =
            "privacy_for_commercial_emails_accepted"
        const val PRIVACY_FOR_ACTIVITY_EMAILS_ACCEPTED =
            "privacy_for_activity_emails_accepted"
        const val PRIVACY_FOR_HOSTS_ACCEPTED =
            "privacy_for_hosts_accepted"
        const val PRIVACY_FOR_MEMBERS_ACCEPTED =
            "privacy_for_members_accepted"
        const val ONBOARDING_DATA = "onboarding_data"
    }
}
