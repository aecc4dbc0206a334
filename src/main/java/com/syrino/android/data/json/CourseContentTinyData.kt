package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.PostPromptType

/**
 * One entry of a course's table of contents: an overview, section, lesson or quiz post. Lessons
 * that follow their section are gathered into the section's nestedLessons, which a section shows
 * when it is expanded. isVisible is false for an entry the course hides from its contents.
 */
class CourseContentTinyData : JsonData() {
    @SerializedName("id") var id = DEFAULT_LONG
    @SerializedName("parent_id") var parentId = DEFAULT_LONG
    @SerializedName("title") var title = ""
    @SerializedName("simple_text") var simpleText = ""
    @SerializedName("prompt_type") var promptType = ""
    @SerializedName("main_image_url") var mainImageUrl = ""
    @SerializedName("link") var link = ""
    @SerializedName("is_video") var isVideo = false
    @SerializedName("is_overview") var isOverview = false
    @SerializedName("preview_enabled") var previewEnabled = false
    /** ISO 8601 time at which a time-locked post opens; empty for a post that opens after the previous one. */
    @SerializedName("unlock_date") var unlockDate = ""
    @SerializedName("is_visible") var isVisible = true

    @Transient
    var nestedLessons: MutableList<CourseContentTinyData> = ArrayList()
        get() {
            // Gson leaves transient fields null, so the list is made on first use.
            @Suppress("SENSELESS_COMPARISON")
            if (field == null) field = ArrayList()
            return field
        }

    @Transient
    var isExpanded = false
        private set


    val isSection: Boolean get() = PostPromptType.isSection(promptType)

    val isQuiz: Boolean get() = PostPromptType.isQuiz(promptType)

    val isLesson: Boolean get() = promptType == PostPromptType.COURSE_LESSON

    val childrenCount: Int get() = nestedLessons.size

    fun hasChildren(): Boolean = nestedLessons.isNotEmpty()

    /**
     * Expands a collapsed section or collapses an expanded one.
     */
    fun toggleExpansion() {
        isExpanded = !isExpanded
    }

    override fun isEmpty(): Boolean = id < 0
}
