package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/**
 * How a custom field is answered: free text, a pick from its segments, or a badge or tag.
 */
enum class ResponseType {
    @SerializedName("short_text") SHORT_TEXT,
    @SerializedName("long_text") LONG_TEXT,
    @SerializedName("dropdown_single_select") DROPDOWN_SINGLE_SELECT,
    @SerializedName("dropdown_multi_select") DROPDOWN_MULTI_SELECT,
    @SerializedName("badge") BADGE,
    @SerializedName("tag") TAG
}
