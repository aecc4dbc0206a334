/*
 * Maps the server's post type strings to localized singular and plural labels. Both lookups switch
 * on the raw string, so the empty type and any unknown string share the generic post wording. The
 * constant names differ from their wire values where noted below.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@StringDef(
    PostType.EMPTY,
    PostType.PROMPT,
    PostType.ARTICLE,
    PostType.SIMPLE_POST,
    PostType.POLL,
    PostType.QUIZ,
    PostType.EVENT,
    PostType.EVENT_PAGE,
    PostType.SPACE_PAGE,
    PostType.INTRODUCTION
)
@Retention(AnnotationRetention.SOURCE)
annotation class PostType {
    companion object {
        const val EMPTY = ""
        const val PROMPT = "prompt"
        const val ARTICLE = "article"
        /**
         * The wire value is "tip", and its label is R.string.share.
         */
        const val SIMPLE_POST = "tip"
        const val POLL = "poll"
        const val QUIZ = "quiz"
        const val EVENT = "event"
        const val SPACE_PAGE = "space_page"
        const val EVENT_PAGE = "event_page"
        const val INTRODUCTION = "introduction"

        /**
         * Matching is exact and case-sensitive. For example, "Poll" does not match POLL and gets
         * R.string.post_generic.
         */
        fun getDisplayString(type: String) =
            MNString.fromStringRes(when (type) {
                PROMPT -> R.string.prompt
                ARTICLE -> R.string.article
                SIMPLE_POST -> R.string.share
                POLL -> R.string.poll
                QUIZ -> R.string.quiz
                EVENT -> R.string.event_class
                SPACE_PAGE -> R.string.space_page
                EVENT_PAGE -> R.string.event_report
                INTRODUCTION -> R.string.introduction
                else -> R.string.post_generic
            })

        /**
         * Same mapping in plural form. SPACE_PAGE and EVENT_PAGE reuse the same strings as the
         * singular lookup.
         */
        fun getPluralDisplayString(type: String) =
                MNString.fromStringRes(when (type) {
                    PROMPT -> R.string.prompts
                    ARTICLE -> R.string.articles
                    SIMPLE_POST -> R.string.shares
                    POLL -> R.string.polls
                    QUIZ -> R.string.quizes
                    EVENT -> R.string.events_and_classes
                    SPACE_PAGE -> R.string.space_page
                    EVENT_PAGE -> R.string.event_report
                    INTRODUCTION -> R.string.introductions
                    else -> R.string.posts_generic
                })
    }
}
