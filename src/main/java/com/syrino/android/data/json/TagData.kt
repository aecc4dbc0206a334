/*
 * Describes a tag or space decoded from JSON: its type, name, theme, avatars, access flags and a
 * map of enabled features. Both kinds of feature flag check read that map through getOrFallback. A
 * tag counts as empty until its type is set. The companion copies tags and converts a Space into
 * this form.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.TagType
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.theme.data.ThemeData

@StabilityInferred(parameters = 0)
class TagData : JsonData(), FeatureFlagContainer {
    /**
     * -1 marks an id that was never set.
     */
    @SerializedName("id")
    @JvmField
    var id: Long = -1

    @SerializedName("type")
    @JvmField
    var type: TagType? = null

    @SerializedName("name")
    @JvmField
    var name = ""

    @SerializedName("theme")
    @JvmField
    var theme = ThemeData()

    @SerializedName("avatar_url")
    @JvmField
    var avatarUrl = ""

    @SerializedName("avatar_dark_mode_url")
    @JvmField
    var darkAvatarUrl = ""

    @SerializedName("privacy")
    @Deprecated("As of Plans and Privacy project we will be removing all privacy " +
            "from the app, and replacing it with a combination of " +
            "`open`/`plan access` and `isJoinable` checks.")
    @JvmField
    var privacy : SpacePrivacy = SpacePrivacy.PUBLIC

    @SerializedName("is_visible")
    @JvmField
    var isVisible = false

    @SerializedName("can_create_content")
    @JvmField
    var canCreateContent = false

    @SerializedName("has_space_about_plan_access")
    @JvmField
    var hasSpaceAboutPlanAccess = false

    @SerializedName("joinable")
    @JvmField
    var joinable = false

    @SerializedName("explorable")
    @JvmField
    var explorable = false

    @SerializedName("discoverable")
    @JvmField
    var discoverable = false

    /**
     * Has String keys and nullable Boolean values. How a missing or null entry resolves is left to
     * getOrFallback.
     */
    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures : Map<String, Boolean?> = LinkedHashMap()

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }

    /**
     * The type, not the id, decides emptiness, so a tag with an id but a null type is empty.
     */
    override fun isEmpty(): Boolean = type == null

    companion object {
        /**
         * Copies only some fields: darkAvatarUrl, canCreateContent, hasSpaceAboutPlanAccess,
         * joinable, explorable and discoverable keep their defaults. theme and enabledFeatures are
         * assigned by reference, so the copy shares those objects with the source.
         */
        fun copyOf(data: TagData): TagData = TagData().apply {
            id = data.id
            type = data.type
            name = data.name
            theme = data.theme
            avatarUrl = data.avatarUrl
            privacy = data.privacy
            isVisible = data.isVisible
            enabledFeatures = data.enabledFeatures
        }

        fun fromSpace(space: Space?): TagData {
            // A null or invalid space gives a new TagData, whose null type makes it empty.
            return if (space != null && !space.isNotValid) space.toTagData() else TagData()
        }
    }
}
