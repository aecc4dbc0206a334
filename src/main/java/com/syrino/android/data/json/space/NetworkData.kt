/*
 * Adds network-only settings to OwnableSpaceData, read by Gson through the SerializedName keys
 * into public JvmFields that Java code uses directly. Each field starts at a default (empty
 * string, false, DEFAULT_LONG, a fresh object or an empty list), so a key absent from the JSON
 * keeps that default; only mfaEnabledType starts as null. Emptiness and feature flags are
 * inherited, so a network reads as empty while its id is below zero.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.mfa.constants.MFAEnabledType

/**
 * A network, the top-level space: besides what every owned space has, its realtime channels, the
 * web links for creating and editing content, sign-in and payment settings, its custom links and
 * in-app domains, and its ambassador and gamification programs.
 */
class NetworkData : OwnableSpaceData() {
    @JvmField @SerializedName("purpose") var purpose = ""
    @JvmField @SerializedName("community_link") var communityLink = ""
    @JvmField @SerializedName("channel_name") var channelName = ""
    @JvmField @SerializedName("presence_channel_name") var presenceChannelName = ""
    @JvmField @SerializedName("invite_only") var isInviteOnly = false
    @JvmField @SerializedName("sso_enabled") var ssoEnabled = false
    /**
     * Starts as a fresh SsoProviderData, so it is not null when the key is absent, whatever
     * ssoEnabled holds.
     */
    @JvmField @SerializedName("sso_provider") var ssoProvider = SsoProviderData()
    /**
     * Stays null when the key is absent or its value matches no MFAEnabledType constant, so
     * callers must handle null.
     */
    @JvmField @SerializedName("mfa_enabled_type") var mfaEnabledType: MFAEnabledType? = null
    @JvmField @SerializedName("password_strength_hint") var passwordStrengthHint = ""
    @JvmField @SerializedName("external_policy_name") var externalPolicyName = ""
    @JvmField @SerializedName("external_policy_url") var externalPolicyUrl = ""
    @JvmField @SerializedName("support_enabled") var supportEnabled = false
    @JvmField @SerializedName("custom_support_link") var customSupportLink = ""
    @JvmField @SerializedName("custom_support_title") var customSupportTitle = ""
    @JvmField @SerializedName("customer_analytics_key") var customerAnalyticsKey = ""
    @JvmField @SerializedName("stripe_publishable_key") var stripePublishableKey = ""
    @JvmField @SerializedName("can_upgrade_billing_plan") var canUpgradeBillingPlan = false
    @JvmField @SerializedName("billing_upgrade_link") var billingUpgradeLink = ""
    @JvmField @SerializedName("has_bundles") var hasBundles = false
    @JvmField @SerializedName("has_free_bundles") var hasFreeBundles = false
    @JvmField @SerializedName("top_members_enabled") var topMembersEnabled = false
    @JvmField @SerializedName("has_private_custom_fields") var hasPrivateCustomFields = false
    /**
     * A fresh CustomFieldThinData by default rather than null.
     */
    @JvmField @SerializedName("primary_custom_field") var primaryCustomField = CustomFieldThinData()
    /**
     * Stays DEFAULT_LONG when the key is absent.
     */
    @JvmField @SerializedName("badge_custom_field_id") var badgeCustomFieldId = DEFAULT_LONG
    @JvmField @SerializedName("article_creation_link") var articleCreationLink = ""
    @JvmField @SerializedName("article_edit_link") var articleEditLink = ""
    @JvmField @SerializedName("course_work_edit_link") var courseWorkEditLink = ""
    @JvmField @SerializedName("event_creation_link") var eventCreationLink = ""
    @JvmField @SerializedName("event_edit_link") var eventEditLink = ""
    @JvmField @SerializedName("event_settings_link") var eventSettingsLink = ""
    @JvmField @SerializedName("event_instance_edit_link") var eventInstanceEditLink = ""
    @JvmField @SerializedName("event_instance_settings_link") var eventInstanceSettingsLink = ""
    /**
     * Read from the flex_space_creation_link key; the Kotlin name differs from it, so look up the
     * JSON key when tracing this field.
     */
    @JvmField @SerializedName("flex_space_creation_link") var solmeBexCreationLink = ""
    @JvmField @SerializedName("manage_zoom_link") var manageZoomLink = ""
    /**
     * This and the lists below default to empty lists, so callers can iterate them without null
     * checks when the keys are absent.
     */
    @JvmField @SerializedName("custom_links") var customLinks: List<CustomLinkData> = ArrayList()
    @JvmField @SerializedName("in_app_domains") var inAppDomains: List<InAppDomainData> = ArrayList()
    /**
     * Defaults to an AmbassadorProgramData with no levels, which reports itself empty.
     */
    @JvmField @SerializedName("ambassador_program") var ambassadorProgram = AmbassadorProgramData()
    @JvmField @SerializedName("gamification_milestones") var gamificationMilestones: List<GamificationMilestoneData> = ArrayList()
}
