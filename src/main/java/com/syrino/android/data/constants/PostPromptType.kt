/*
 * Names the course prompt types as string constants that lint checks through the StringDef
 * annotation, with helpers that test a raw, possibly null prompt type against them.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The prompt types of a course's posts: its overview, sections, lessons and quizzes.
 */
@StringDef(
    PostPromptType.COURSE_OVERVIEW,
    PostPromptType.COURSE_SECTION,
    PostPromptType.COURSE_LESSON,
    PostPromptType.COURSE_QUIZ
)
@Retention(AnnotationRetention.SOURCE)
annotation class PostPromptType {
    companion object {
        const val COURSE_OVERVIEW = "course_overview"
        const val COURSE_SECTION = "course_section"
        const val COURSE_LESSON = "course_lesson"
        const val COURSE_QUIZ = "course_quiz"

        fun isSection(promptType: String?) = promptType == COURSE_SECTION

        fun isQuiz(promptType: String?) = promptType == COURSE_QUIZ

        /**
         * True only for the four course types; null, an empty string or any other value gives
         * false.
         */
        fun isCourseItem(promptType: String?) =
            promptType == COURSE_OVERVIEW || promptType == COURSE_SECTION || promptType == COURSE_LESSON || promptType == COURSE_QUIZ
    }
}
