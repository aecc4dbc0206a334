/*
 * Holds one prompt card as mapped by Gson and exposes it as a carousel discovery item. Each colour
 * is stored as up to three strings, a light, a dark and a plain one. The computed colour
 * properties resolve these into an `MNColor`, using the light/dark pair only when both halves are
 * present. `isCompleted` does not read this object's content beyond `item`; it asks the current
 * user, network and app config whether the matching profile step is done. The impression timer
 * uses `0` to mean "not started". `setStartImpressionTime` begins it, `impressionDelta` measures
 * it and `setEndImpression` clears it.
 */
package com.syrino.android.data.json

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.PromptItem
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.carousel.data.BaseDiscovery
import kotlin.jvm.JvmField

class PromptData : JsonData(), BaseDiscovery {

    @SerializedName("id")
    @JvmField
    var id = ""

    @SerializedName("advertisement_id")
    @JvmField
    var advertisementId = ""

    /**
     * Defaults apply when the JSON omits the key, so a prompt without "type" is treated as
     * "advertisement".
     */
    @SerializedName("type")
    @JvmField
    var type = "advertisement"

    /**
     * This value selects the branch in `isCompleted` and the label in `itemTypeText`.
     */
    @SerializedName("item")
    @JvmField
    var item = "introduction"

    @SerializedName("size")
    @JvmField
    var size = ""

    @SerializedName("image_style")
    @JvmField
    var imageStyle = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("title_color")
    @JvmField
    var titleColorString = ""

    @SerializedName("title_light_color")
    @JvmField
    var titleLightColorString = ""

    @SerializedName("title_dark_color")
    @JvmField
    var titleDarkColorString = ""

    @SerializedName("text")
    @JvmField
    var text = ""

    @SerializedName("text_color")
    @JvmField
    var textColorString = ""

    @SerializedName("text_light_color")
    @JvmField
    var textLightColorString = ""

    @SerializedName("text_dark_color")
    @JvmField
    var textDarkColorString = ""

    @SerializedName("placeholder")
    @JvmField
    var placeholder = ""

    @SerializedName("completion_subtitle")
    @JvmField
    var completionSubtitle = ""

    @SerializedName("completion_empty_subtitle")
    @JvmField
    var completionEmptySubtitle = ""

    @SerializedName("invite_title")
    @JvmField
    var inviteTitle = ""

    @SerializedName("invite_description")
    @JvmField
    var inviteDescription = ""

    @SerializedName("call_to_action_text")
    @JvmField
    var callToActionText = ""

    @SerializedName("call_to_action_text_color")
    @JvmField
    var callToActionTextColorString = ""

    @SerializedName("call_to_action_text_light_color")
    @JvmField
    var callToActionTextLightColorString = ""

    @SerializedName("call_to_action_text_dark_color")
    @JvmField
    var callToActionTextDarkColorString = ""

    @SerializedName("call_to_action_color")
    @JvmField
    var callToActionColorString = ""

    @SerializedName("call_to_action_light_color")
    @JvmField
    var callToActionLightColorString = ""

    @SerializedName("call_to_action_dark_color")
    @JvmField
    var callToActionDarkColorString = ""

    @SerializedName("call_to_action_style")
    @JvmField
    var callToActionStyle = "text"

    @SerializedName("link")
    @JvmField
    var link = ""

    @SerializedName("more_link")
    override var moreLink = ""

    @SerializedName("header_image_url")
    @JvmField
    var headerImageURL = ""

    @SerializedName("header_background_color")
    @JvmField
    var headerColorString = ""

    @SerializedName("medal_image_url")
    @JvmField
    var medalImageURL = ""

    @SerializedName("background_color")
    @JvmField
    var backgroundColorString = ""

    @SerializedName("background_light_color")
    @JvmField
    var backgroundLightColorString = ""

    @SerializedName("background_dark_color")
    @JvmField
    var backgroundDarkColorString = ""

    @SerializedName("items")
    @JvmField
    var items: MutableList<SearchResultData> = ArrayList()

    /**
     * Zero means no impression is being timed; any other value is the time the card was first
     * seen.
     */
    private var startImpressionTime: Long = 0
    var suggestedMembers: MutableList<MemberData> = ArrayList()

    var animationShown: Boolean = false

    /**
     * Both the light and the dark string must be non-blank to get a mode-dependent colour. If only
     * one is set, for example a light value with a blank dark one, the plain fallback string is
     * used instead.
     */
    private fun createLightDarkColorWithFallback(
        lightColorS: String,
        darkColorS: String,
        fallbackColorS: String
    ): MNColor {
        val shouldUseLightDark =
            !lightColorS.isNullOrBlank() && !darkColorS.isNullOrBlank()

        if (shouldUseLightDark) {
            // The non-null assertions rest on the blank check above, which already rejected null.
            return MNColor.forLightDarkMode(
                lightModeColor = MNColor.fromString(lightColorS!!),
                darkModeColor = MNColor.fromString(darkColorS!!)
            )
        }

        return MNColor.fromString(fallbackColorS)
    }

    val backgroundColor: MNColor
        get() = createLightDarkColorWithFallback(
            lightColorS = backgroundLightColorString,
            darkColorS = backgroundDarkColorString,
            fallbackColorS = backgroundColorString
        )

    val callToActionColor: MNColor
        get() = createLightDarkColorWithFallback(
            lightColorS = callToActionLightColorString,
            darkColorS = callToActionDarkColorString,
            fallbackColorS = callToActionColorString
        )

    val callToActionTextColor: MNColor
        get() = createLightDarkColorWithFallback(
            lightColorS = callToActionTextLightColorString,
            darkColorS = callToActionTextDarkColorString,
            fallbackColorS = callToActionTextColorString
        )

    /**
     * Header colour has no light/dark variants and is always parsed from the single string.
     */
    val headerColor: MNColor
        get() =
            MNColor.fromString(headerColorString)

    /**
     * Returns zero until a start time is recorded. Otherwise it is the current server time minus
     * the start, e.g. start 10000 and server time 13500 give 3500. The start value should
     * therefore come from the same server clock.
     */
    val impressionDelta: Long
        get() {
            if (startImpressionTime == 0L) return 0
            return (TimeKeeper.getInstance().getServerTimeMillis() - startImpressionTime)
        }

    /**
     * Falls back to the `prompt_fallback_title` string resource when the title is blank.
     */
    override val label: MNString
        get() = getTitleWithFallback()

    val itemTypeText: MNString
        get() = PromptItem.getDisplayString(item)

    /**
     * Returns the same list object as `items`, typed read-only, not a copy.
     */
    val promptItems: List<SearchResultData>
        get() = items

    val textColor: MNColor
        get() = createLightDarkColorWithFallback(
            lightColorS = textLightColorString,
            darkColorS = textDarkColorString,
            fallbackColorS = textColorString
        )

    val titleColor: MNColor
        get() = createLightDarkColorWithFallback(
            lightColorS = titleLightColorString,
            darkColorS = titleDarkColorString,
            fallbackColorS = titleColorString
        )

    fun getTitleWithFallback(
        fallback: MNString = MNString.fromStringRes(R.string.prompt_fallback_title)
    ): MNString =
        if (title.isBlank()) {
            fallback
        } else {
            MNString.fromString(title)
        }

    fun hasHeaderColor(): Boolean =
        headerColorString.isNotBlank()

    fun hasHeaderImage(): Boolean =
        headerImageURL.isNotBlank()

    override fun hasMore(): Boolean = moreLink.isNotBlank()

    @SuppressLint("WrongConstant")
    fun isAnyCTAStyle(vararg styles: String): Boolean =
        callToActionStyle.isEqualAny(*styles)

    @SuppressLint("WrongConstant")
    fun isAnyItemType(vararg types: String): Boolean =
        this.item.isEqualAny(*types)

    @SuppressLint("WrongConstant")
    fun isAnyType(vararg types: String): Boolean =
        this.type.isEqualAny(*types)

    /**
     * Reads live state on every call, so the answer can change without this object changing.
     * Unknown item values count as not completed.
     */
    fun isCompleted(): Boolean =
        when (item) {
            "avatar" -> !User.current().isDefaultAvatar

            "bio" -> User.current().miniBio.isNotBlank()

            "notifications" -> AppConfig.hasDeviceToken

            "introduction" -> User.current().introductionText.isNotBlank()

            "location" -> User.current().hasRealLocation()

            "segment" -> {
                // Looks for the user's custom field whose id matches the current network's primary
                // custom field.
                val field = User.current().customFields.find {
                    it.id == Network.current().primaryCustomField.id
                }
                // Completed only if that field exists and has at least one segment item. A missing
                // field, null segments or an empty list all give false.
                when (field) {
                    null -> false
                    else -> field.segments?.items?.isNotEmpty() ?: false
                }
            }

            else -> false
        }

    /**
     * Only an empty `id` marks the prompt as empty, regardless of title or other content.
     */
    override fun isEmpty(): Boolean =
        id.isEmpty()

    /**
     * Compares exactly with "large", so any other or blank size is neither large nor small.
     */
    fun isLargeSize(): Boolean =
        size == "large"

    fun isSmallSize(): Boolean =
        size == "small"

    /**
     * Resets to the "not started" marker so the next `setStartImpressionTime` call records a fresh
     * start.
     */
    fun setEndImpression() {
        startImpressionTime = 0
    }

    fun setStartImpressionTime(time: Long) {
        // Don't reset impression time once it's set so
        // time is tracked from first seen
        if (startImpressionTime == 0L) {
            // Only the first call after a reset takes effect. Later calls with newer times are
            // ignored until `setEndImpression` clears the value.
            startImpressionTime = time
        }
    }
}
