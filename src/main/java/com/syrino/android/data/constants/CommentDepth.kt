/*
 * Defines two integer comment depths, PARENT at 0 and CHILD at 1, that lint checks through
 * @IntDef, along with a debug label for each.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    CommentDepth.PARENT,
    CommentDepth.CHILD
)
@Retention(AnnotationRetention.SOURCE)
annotation class CommentDepth
{
    companion object
    {
        const val PARENT = 0
        const val CHILD = 1

        // Any value other than 0 or 1 returns "Invalid".
        fun toDebugString(@CommentDepth depth: Int): String
        {
            return when (depth)
            {
                PARENT -> "Parent"
                CHILD -> "Child"
                else -> "Invalid"
            }
        }
    }
}
