/*
 * Enumerates targetable object kinds, each carrying its raw string value and a display name.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class TargetableType(val value: String)
{
    NONE(""),
    @SerializedName("Post") POST("Post"),
    @SerializedName("Space") SPACE("Space"),
    @SerializedName("Bundle") BUNDLE("Bundle"),
    @SerializedName("SpacesCollection") SPACES_COLLECTION("SpacesCollection"),
    @SerializedName("Chat") CHAT("Chat"),
    @SerializedName("Comment") COMMENT("Comment");

    /**
     * Matches value for every entry except CHAT, which displays as "Message"; the exhaustive when
     * forces a label for any new entry.
     */
    val displayName: String
        get() = when (this)
        {
            POST -> "Post"
            SPACE -> "Space"
            BUNDLE -> "Bundle"
            SPACES_COLLECTION -> "SpacesCollection"
            CHAT -> "Message"
            COMMENT -> "Comment"
            NONE -> ""
        }
}
