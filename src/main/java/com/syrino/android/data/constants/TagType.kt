/*
 * Enumerates tag kinds as Gson reads them from title-case names; NETWORK, FLEX_SPACE and SEGMENT
 * reuse SpaceType's serialized names.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

enum class TagType
{
    @SerializedName("Network") NETWORK,
    @SerializedName("SolmeBex") FLEX_SPACE,
    @SerializedName("Question") QUESTION,
    @SerializedName("Segment") SEGMENT,
    @SerializedName("Poll") POLL,
    @SerializedName("Article") ARTICLE,
    @SerializedName("Event") EVENT,
    @SerializedName("Section Placeholder") SECTION_PLACEHOLDER
}
