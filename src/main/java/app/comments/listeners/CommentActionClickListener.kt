/*
 * Routes a click on a comment's action views to a listener on the CommentActionView, chosen by the
 * type given at construction; types 2 and 3 both reach the reply click listener, and any type
 * other than 0 to 3 reaches the options listener.
 */
package app.comments.listeners

import android.view.View
import com.syrino.android.features.detail.comments.views.CommentActionView

// Each click is skipped when the intercept listener reports it handled the click
class CommentActionClickListener(
    val commentView: CommentActionView,
    val type: Int
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A missing intercept listener, or one returning anything but true, lets the click
                // through; a missing target listener makes the click do nothing.
                if (commentView.interceptClickListener?.run() != true) {
                    commentView.onReactIconClickListener?.accept(commentView)
                }
            }
            1 -> {
                if (commentView.interceptClickListener?.run() != true) {
                    commentView.onReplyIconClickListener?.accept(commentView)
                }
            }
            2 -> {
                if (commentView.interceptClickListener?.run() != true) {
                    commentView.onReplyClickListener?.accept(commentView)
                }
            }
            3 -> {
                if (commentView.interceptClickListener?.run() != true) {
                    commentView.onReplyClickListener?.accept(commentView)
                }
            }
            else -> {
                if (commentView.interceptClickListener?.run() != true) {
                    commentView.onOptionsClickListener?.accept(commentView)
                }
            }
        }
    }
}
