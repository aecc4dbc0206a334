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
    @SerializedName("tag") TAG;

    /** True for the fields whose answers are picked from options, each option being a segment. */
    val isCustomFieldSegment: Boolean
        get() = this == DROPDOWN_SINGLE_SELECT || this == DROPDOWN_MULTI_SELECT
}
