package com.syrino.android.features.media.attachments.link.base

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.extensions.visible

/**
 * Fills the plain card layout of the link kinds that have no card view of their own (outside
 * pages, plans, polls and spaces): a title line and, on the full card, a second line with the
 * description (or the URL), then a remove mark shown while editing.
 */
internal object LinkCardBinder {
    private const val TAG_TITLE = "link_title"
    private const val TAG_SUBTITLE = "link_subtitle"
    private const val TAG_REMOVE = "link_remove"
    private const val REMOVE_SYMBOL = "\u2715"

    fun bind(root: View, model: BaseLinkAttachmentModel<*>, small: Boolean) {
        val card = root as? LinearLayout ?: return
        val attachment = model.linkAttachment

        text(card, TAG_TITLE, if (small) 1 else 2).text = attachment.title.ifBlank { attachment.url }
        text(card, TAG_SUBTITLE, 1).apply {
            text = attachment.description.ifBlank { attachment.url }
            visible(!small)
        }
        text(card, TAG_REMOVE, 1).apply {
            text = REMOVE_SYMBOL
            setOnClickListener { model.onRemoveAttachment.run() }
            visible(model.allowEdit)
        }
    }

    private fun text(card: LinearLayout, tag: String, lines: Int): TextView =
        (card.findViewWithTag<TextView>(tag) ?: TextView(card.context).also {
            it.tag = tag
            it.ellipsize = TextUtils.TruncateAt.END
            card.addView(it)
        }).also { it.maxLines = lines }
}
