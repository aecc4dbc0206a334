/*
 * Base that NetworkData extends, holding fields read by Gson through the SerializedName keys as
 * public JvmFields, each with a default that stays when its key is absent. It answers
 * FeatureFlagContainer queries by looking flags up in enabledFeatures via getOrFallback, and
 * counts as empty while id is below zero. Being open, it lets subclasses add fields while
 * inheriting both behaviours.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.theme.data.ThemeData

/**
 * What networks and flex spaces (the spaces that have owners) share: names and images, links to
 * their web pages, the names they give hosts, moderators and members, their tabs, the plan they
 * suggest, and which features they turn on.
 */
open class OwnableSpaceData : JsonData(), FeatureFlagContainer {
    /**
     * Stays DEFAULT_LONG when the key is absent, as do networkId, collectionId and creatorId
     * below.
     */
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("network_id") var networkId = DEFAULT_LONG
    /**
     * Read from the spaces_collection_id key under a shorter Kotlin name.
     */
    @JvmField @SerializedName("spaces_collection_id") var collectionId = DEFAULT_LONG
    @JvmField @SerializedName("creator_id") var creatorId = DEFAULT_LONG
    @JvmField @SerializedName("name") var name = ""
    @JvmField @SerializedName("subtitle") var subtitle = ""
    @JvmField @SerializedName("description") var description = ""
    @JvmField @SerializedName("location") var location = ""
    @JvmField @SerializedName("company_url") var companyUrl = ""
    @JvmField @SerializedName("attribution_display_name") var attributionDisplayName = ""
    /**
     * Read from avatar_url; avatarDarkModeUrl below is the separate image for dark mode.
     */
    @JvmField @SerializedName("avatar_url") var avatarImageUrl = ""
    @JvmField @SerializedName("avatar_dark_mode_url") var avatarDarkModeUrl = ""
    @JvmField @SerializedName("header_image_url") var headerImageUrl = ""
    /**
     * This, theme and the silos below start as fresh objects, so they are not null when their keys
     * are absent.
     */
    @JvmField @SerializedName("header_video") var headerVideo = HeaderVideoData()
    @JvmField @SerializedName("background_image_banner_url") var backgroundImageBannerUrl = ""
    @JvmField @SerializedName("background_image_banner_fixed_ratio_url") var backgroundImageBannerFixedRatioUrl = ""
    @JvmField @SerializedName("brand_banner_on_white_url") var brandBannerOnWhiteUrl = ""
    @JvmField @SerializedName("brand_banner_on_dark_url") var brandBannerOnDarkUrl = ""
    @JvmField @SerializedName("theme") var theme = ThemeData()
    /**
     * Defaults to SpacePrivacy.PUBLIC when the key is absent.
     */
    @JvmField @SerializedName("privacy") var privacy = SpacePrivacy.PUBLIC
    /**
     * This flag and the next two drop the is prefix in JSON: joinable, explorable, discoverable.
     */
    @JvmField @SerializedName("joinable") var isJoinable = false
    @JvmField @SerializedName("explorable") var isExplorable = false
    @JvmField @SerializedName("discoverable") var isDiscoverable = false
    @JvmField @SerializedName("has_space_about_plan_access") var hasSpaceAboutPlanAccess = false
    @JvmField @SerializedName("member_count") var memberCount = 0
    @JvmField @SerializedName("host_count") var hostCount = 0
    @JvmField @SerializedName("bundle_count") var bundleCount = 0
    @JvmField @SerializedName("host_silo") var hostSilo = SiloData()
    @JvmField @SerializedName("moderator_silo") var moderatorSilo = SiloData()
    @JvmField @SerializedName("contributor_silo") var contributorSilo = SiloData()
    @JvmField @SerializedName("navigation_tabs") var navigationTabs: List<FeatureTabData> = ArrayList()
    @JvmField @SerializedName("invite_link") var inviteLink = ""
    @JvmField @SerializedName("ambassador_link") var ambassadorLink = ""
    @JvmField @SerializedName("calendar_link") var calendarLink = ""
    @JvmField @SerializedName("settings_link") var settingsLink = ""
    @JvmField @SerializedName("settings_members_link") var settingsMembersLink = ""
    /**
     * The suggested plan starts as an empty PlanData, while its bundle type, pricing type and plan
     * type below stay null when absent, so check each for null.
     */
    @JvmField @SerializedName("suggested_plan") var suggestedPlan = PlanData()
    @JvmField @SerializedName("suggested_plan_bundle_type") var suggestedPlanBundleType: BundleType? = null
    @JvmField @SerializedName("suggested_plan_bundle_pricing_type") var suggestedPlanBundlePricingType: PricingType? = null
    @JvmField @SerializedName("suggested_plan_bundle_plan_type") var suggestedPlanBundlePlanType: BundlePlanType? = null
    @JvmField @SerializedName("suggested_plan_bundle_multiple") var suggestedPlanBundleMultiple = false
    @JvmField @SerializedName("suggested_plan_bundle_has_multiple_plans") var suggestedPlanBundleHasMultiplePlans = false
    /**
     * Map from the server's feature keys to on or off, read by both isFeatureFlagEnabled
     * overloads; it starts empty, and what a lookup returns for a missing key is up to
     * getOrFallback.
     */
    @JvmField @SerializedName("enabled_features") var enabledFeatures: MutableMap<String, Boolean> = LinkedHashMap()
    @JvmField @SerializedName("feed_filters") var feedFilters: List<FeedQueryEntryData> = ArrayList()
    @JvmField @SerializedName("feed_sorts") var feedSorts: List<FeedQueryEntryData> = ArrayList()
    @JvmField @SerializedName("default_sort_id") var defaultSortId = ""
    /**
     * Timestamps stay as the strings the server sends; nothing here parses them.
     */
    @JvmField @SerializedName("created_at") var createdAt = ""
    @JvmField @SerializedName("updated_at") var updatedAt = ""
    @JvmField @SerializedName("last_activity_at") var lastActivityAt = ""

    /**
     * Both overloads read the same map; how a flag becomes a key and what an unlisted flag yields
     * are decided in getOrFallback.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean =
        enabledFeatures.getOrFallback(featureFlag)

    /**
     * Same lookup as above for TransitionalFeatureFlag values, against the same enabledFeatures
     * map.
     */
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean =
        enabledFeatures.getOrFallback(featureFlag)

    /**
     * Only id decides emptiness: any id below zero reads as empty, however many other fields were
     * filled in.
     */
    override fun isEmpty(): Boolean = id < 0
}
