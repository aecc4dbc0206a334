package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

/** Which sections of a course's table of contents open expanded. */
enum class TableOfContentsExpandBehavior {
    /** Only the section holding the member's current item. */
    @SerializedName("expand_current")
    EXPAND_CURRENT,

    @SerializedName("expand_all")
    EXPAND_ALL,

    @SerializedName("collapse_all")
    COLLAPSE_ALL,
}
