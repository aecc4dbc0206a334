/*
 * Lists the feature kinds a space can have, each tied to the JSON name Gson uses for it. The
 * companion maps a feature to its default display name from string resources, with null giving an
 * empty string. It also tells a real constant apart from null, such as the null Gson leaves for a
 * name it cannot match.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Suppress("unused")
enum class OwnableSpaceFeature(val serializedName: String)
{
    @SerializedName("chat")
    CHAT("chat"),

    @SerializedName("course_content")
    COURSE_CONTENT("course_content"),

    @SerializedName("discovery")
    DISCOVERY("discovery"),

    @SerializedName("events")
    EVENTS("events"),

    @SerializedName("feed")
    FEED("feed"),

    @SerializedName("member_list")
    MEMBER_LIST("member_list"),

    @SerializedName("space_page")
    SPACE_PAGE("space_page"),

    @SerializedName("event_page")
    EVENT_PAGE("event_page"),

    @SerializedName("hashtab")
    HASHTAB("hashtab");

    companion object
    {
        // This `when` handles null and every constant, so a new constant without a branch fails to
        // compile.
        fun getDefaultName(feature: OwnableSpaceFeature?): MNString = when (feature)
        {
            null              -> MNString.EMPTY
            CHAT              -> MNString.fromStringRes(R.string.mn_chat_page_name_default)
            COURSE_CONTENT    -> MNString.fromStringRes(R.string.mn_course_content_page_name_default)
            DISCOVERY         -> MNString.fromStringRes(R.string.mn_discovery_feature_default_name)
            EVENTS            -> MNString.fromStringRes(R.string.mn_event_page_name_default)
            FEED              -> MNString.fromStringRes(R.string.mn_feed_feature_default_name)
            MEMBER_LIST       -> MNString.fromStringRes(R.string.mn_member_list_page_name_default)
            SPACE_PAGE        -> MNString.fromStringRes(R.string.mn_space_page_name_default)
            EVENT_PAGE        -> MNString.fromStringRes(R.string.mn_single_event_page_name_default)
            HASHTAB           -> MNString.fromStringRes(R.string.mn_hashtab_default)
        }

        // Only null fails this check, because any non-null value equals one of the constants.
        fun isValidFeature(feature: OwnableSpaceFeature?): Boolean =
            values().any { it == feature }
    }

}
