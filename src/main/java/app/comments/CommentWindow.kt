/*
 * Holds a mutable range of comment ids, first to last, with counts of comments above and below it.
 * commentsBelow starts at zero, and toString prints all four values, one per line.
 */
package app.comments

import com.syrino.android.extensions.appendWithNewLine

class CommentWindow(
    var firstCommentId: Long,
    var lastCommentId: Long,
    var commentsAbove: Int
) {
    var commentsBelow: Int = 0

    override fun toString(): String {
        val sb = StringBuilder()
        sb.appendWithNewLine("↑ $commentsAbove Comments Above")
        sb.appendWithNewLine("First Comment ID: $firstCommentId")
        sb.appendWithNewLine("Last Comment ID: $lastCommentId")
        sb.append("↓ $commentsBelow Comments Below")

        return sb.toString()
    }
}
