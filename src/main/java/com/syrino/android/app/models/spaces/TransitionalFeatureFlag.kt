/*
 * Lists feature flags whose fieldName has the form name:stage, with stages such as alpha, general
 * and build. Checks delegate to an OwnableSpace's isFeatureFlagEnabled and, when no space is
 * passed, use the intermediate network space.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

enum class TransitionalFeatureFlag(
    val fieldName: String,
) {
    //region Temporary Flags
    NATIVE_VIDEOS_IN_COMMENTS("native_video_in_post_comments:alpha"),
    PAYMENT_MIGRATIONS_ACKNOWLEDGMENT("payment_migrations_acknowledgment:general"),
    PAYMENT_MIGRATIONS_EMAIL_VERIFICATION("payment_migrations_email_verification:general"),
    GAMIFICATION_STREAK_MILESTONES("gamification_streak_milestones:general"),
    GAMIFICATION_STREAK_CALENDAR_DEVELOPMENT("gamification_streak_calendar_development:general"),
    SUBSCRIPTION_INTERVALS("subscription_intervals:build"),
    DELPHI_INTEGRATION("delphi_integration:build"),
    COMMENTS_TOGGLE_FOR_POSTS("comments_toggle_for_posts:general"),
    AUDIO_MESSAGES("audio_messages:build"),
    MULTIPLE_IMAGES_ON_POSTS("multiple_images_on_posts:build"),
    DELETE_CHAT_MESSAGES("delete_chat_messages:build"),
    //endregion
    ;

    /**
     * This is a body property rather than a constructor parameter, so it is false for every
     * constant.
     */
    val fallbackValue: Boolean = false

    fun isEnabled(owningSpace: OwnableSpace = Network.intermediate(true)): Boolean = owningSpace.isFeatureFlagEnabled(this)

    /**
     * Exact negation of isEnabled for the same space.
     */
    fun isNotEnabled(owningSpace: OwnableSpace = Network.intermediate(true)): Boolean = !owningSpace.isFeatureFlagEnabled(this)
}
