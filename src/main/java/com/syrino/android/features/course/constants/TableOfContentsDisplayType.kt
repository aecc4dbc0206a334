package com.syrino.android.features.course.constants

import com.google.gson.annotations.SerializedName

/** How a course lists its table of contents, as the space's course settings say. */
enum class TableOfContentsDisplayType {
    @SerializedName("simple")
    SIMPLE,

    @SerializedName("grid")
    GRID,
}
