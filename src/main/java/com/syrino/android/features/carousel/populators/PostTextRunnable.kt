package com.syrino.android.features.carousel.populators

import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter

/**
 * Runs once the post card's text view has laid out the post's text: the text keeps as many
 * lines as fit in the height it was given (at least one), so a long text ends in an ellipsis
 * instead of being cut through a line.
 */
class PostTextRunnable(
    private val post: Post,
    private val holder: DiscoveryCardAdapter.PostViewHolder
) : Runnable {

    override fun run() {
        val textView = holder.postTextView
        if (!post.hasText() || textView.lineHeight <= 0) return
        val available = textView.height - textView.paddingTop - textView.paddingBottom
        val fitting = (available / textView.lineHeight).coerceAtLeast(1)
        if (fitting < textView.maxLines) {
            textView.maxLines = fitting
        }
        textView.ellipsize = android.text.TextUtils.TruncateAt.END
    }
}
