/*
 * Holds one feed query entry read from JSON, with its pagination strategy, id and name, and treats
 * the entry as empty when it has no usable id. The companion object maps content type strings to
 * the filter ids that feed entries use.
 */
package com.syrino.android.features.feed.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.feed.constants.FeedPaginationStrategy
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class FeedQueryEntryData : JsonData()
{
    @SerializedName ("pagination")      @JvmField var pagination: FeedPaginationStrategy? = null
    @SerializedName ("id")              @JvmField var id: String = ""
    @SerializedName ("name")            @JvmField var name: String = ""

    /**
     * The copy carries only id and name; its pagination stays at the default null.
     */
    fun copy(): FeedQueryEntryData
    {
        return FeedQueryEntryData().also {
            it.id = id
            it.name = name
        }
    }

    /**
     * An id that is empty or only whitespace makes the entry empty, whatever its name holds.
     */
    override fun isEmpty(): Boolean
    {
        return id.isBlank()
    }

    companion object
    {
        // The const ids below are compile-time constants, so they are already set when this map is
        // built.
        private val DEEP_LINK_MAP = hashMapOf (
            "Content::Articles" to ARTICLES_ID,
            "Content::Events" to EVENTS_ID,
            "Content::Posts" to POSTS_ID,
            "Content::Questions" to POLLS_ID,
        )

        private const val ARTICLES_ID = "articles"
        private const val EVENTS_ID = "events"
        private const val POLLS_ID = "polls_and_questions"
        private const val POSTS_ID = "posts"

        // For example, "Content::Questions" gives "polls_and_questions", and any key not in the
        // map gives null.
        @JvmStatic
        fun getFilterIdFromContentType(contentType: String): String?
        {
            return DEEP_LINK_MAP[contentType]
        }
    }
}
