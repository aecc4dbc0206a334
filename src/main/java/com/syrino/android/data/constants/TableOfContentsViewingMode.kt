package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * How much of a course's table of contents is shown: all of it (FULL) or the first items
 * (PARTIAL), each either to a member or as a preview to someone who has not joined.
 */
@IntDef(
    TableOfContentsViewingMode.FULL,
    TableOfContentsViewingMode.PARTIAL,
    TableOfContentsViewingMode.PARTIAL_PREVIEW,
    TableOfContentsViewingMode.FULL_PREVIEW
)
@Retention(AnnotationRetention.SOURCE)
annotation class TableOfContentsViewingMode {
    companion object {
        const val FULL = 0
        const val PARTIAL = 1
        const val PARTIAL_PREVIEW = 10
        const val FULL_PREVIEW = 20

        fun isFull(mode: Int) = mode == FULL || mode == FULL_PREVIEW

        fun isPartial(mode: Int) = mode == PARTIAL

        fun isPartialPreview(mode: Int) = mode == PARTIAL_PREVIEW

        fun isAnyPartial(mode: Int) = mode == PARTIAL || mode == PARTIAL_PREVIEW

        fun isAnyPreview(mode: Int) = mode == PARTIAL_PREVIEW || mode == FULL_PREVIEW
    }
}
