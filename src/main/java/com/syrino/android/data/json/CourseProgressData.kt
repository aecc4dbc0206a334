package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current member's progress through a course: the status of each post (by post id) that
 * they have started or completed.
 */
class CourseProgressData : JsonData() {
    @SerializedName("progress") var progress: Map<Long, String> = LinkedHashMap()

    override fun isEmpty(): Boolean = progress.isEmpty()
}
