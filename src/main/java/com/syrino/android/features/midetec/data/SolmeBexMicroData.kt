/*
 * Holds a space's id, collection, position, access flags, privacy, names, light and dark avatar
 * URLs, feature flags and color. The color is stored privately as the raw JSON string and read
 * through `color`. That getter uses the theme of the current network whenever the string is blank.
 * Both feature-flag overloads answer from the same `enabled_features` map, so the server's map
 * decides both kinds of flag.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getOrFallback

/**
 * Smallest space record; SolmeBexTinyData extends it with membership.
 */
open class SolmeBexMicroData : JsonData(), FeatureFlagContainer
{
    @SerializedName("id")
    @JvmField
    var id = -1L
    @SerializedName("spaces_collection_id")
    @JvmField
    var collectionId = -1L
    @SerializedName("position")
    @JvmField
    var position = -1
    @SerializedName("discoverable")
    @JvmField
    var isDiscoverable = false
    @SerializedName("explorable")
    @JvmField
    var isExplorable = false
    @SerializedName("joinable")
    @JvmField
    var isJoinable = false
    @SerializedName("privacy")
    @JvmField
    var privacy = SpacePrivacy.INVALID
    @SerializedName("updated_at")
    @JvmField
    var updatedAt = ""
    @SerializedName("name")
    @JvmField
    var name = ""
    @SerializedName("avatar_url")
    @JvmField
    var avatarUrl = ""
    @SerializedName("avatar_dark_mode_url")
    @JvmField
    var darkAvatarUrl = ""
    // This is a linked map, so entries keep the order in which they were added, and it is mutable,
    // so callers can change flags in place.
    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures: MutableMap<String, Boolean> = linkedMapOf()
    // This field is private, so it is set only by Gson or `updateColor` and read only through
    // `color`.
    @SerializedName("color")
    private var _color = ""

    // Combines the light and dark URLs into one MNString, and the choice between them happens
    // inside MNString.
    fun getAvatarUrl(): MNString = MNString.forLightDarkMode(avatarUrl, darkAvatarUrl)

    // Falls back to the network theme's button color when no color is set
    val color: MNColor get() = when
    {
        // A string of only spaces counts as blank, so it also falls back to the theme color.
        _color.isNotBlank() -> MNColor.fromString(_color)
        else                -> Network.current().theme.buttonColor
    }

    // The -1 default and 0 both count as empty.
    override fun isEmpty(): Boolean = id <= 0

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean =
        enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean =
            enabledFeatures.getOrFallback(featureFlag)

    // Passing a blank string makes `color` fall back to the network theme again.
    fun updateColor(color: String) { _color = color }
}
