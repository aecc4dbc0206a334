/*
 * Enumerates space kinds whose value matches their serialized Gson name, and relates them to
 * ownability and to tag types.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class SpaceType(val value: String)
{
    @SerializedName("Network") NETWORK("Network"),
    @SerializedName("SolmeBex") FLEX_SPACE("SolmeBex"),
    @SerializedName("Segment") SEGMENT("Segment"),
    @SerializedName("Live Space") LIVE_SPACE("Live Space");

    companion object
    {
        fun isOwnableType(spaceType: SpaceType) = spaceType == NETWORK || spaceType == FLEX_SPACE

        // The when covers every entry and null, so a new entry fails compilation until it is
        // mapped; LIVE_SPACE and null both yield no tag.
        fun toTagType(spaceType: SpaceType?): TagType? = when (spaceType)
        {
            NETWORK -> TagType.NETWORK
            FLEX_SPACE -> TagType.FLEX_SPACE
            SEGMENT -> TagType.SEGMENT
            LIVE_SPACE -> null
            null -> null
        }
    }
}
