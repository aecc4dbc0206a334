/*
 * Binds a TextModel to one TextView. onPopulateView writes the text, turning HTML into spans whose
 * links call the model's onLinkClicked. onRenderLayout applies appearance, colour, case, width,
 * gravity, line limit and ellipsis. The view binding is made on first read and made again whenever
 * the component's root view is replaced.
 */
package com.syrino.android.ui.components.text

import android.view.ViewGroup
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTextBinding
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One block of text drawn from a TextModel: plain or HTML (with tappable links), in the model's
 * colour, text appearance and horizontal placement.
 */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentTextBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_text

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        val text = model.text.get(this)
        with(binding.text) {
            if (model.isHtmlText) {
                setText(linkedHtml(text))
                // LinkMovementMethod is what routes taps to the ClickableSpans; null leaves the
                // links inert when clicks are disabled.
                movementMethod = if (model.isHtmlLinkClickEnabled) LinkMovementMethod.getInstance() else null
                if (model.isHtmlLinkUsingThemeContext) setLinkTextColor(themeContext.linkColor.get(this@TextComponent))
            } else {
                setText(text)
            }
        }
    }

    /**
     * The HTML with each link handing its taps to the model's onLinkClicked.
     */
    private fun linkedHtml(html: String): Spannable {
        // fromHtml returns an immutable Spanned, and copying it into a SpannableString allows the
        // spans to be swapped. For "Tap <a href='u'>here</a>" the text becomes "Tap here" with one
        // URLSpan over 4..8.
        val spanned = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not disturb it.
        for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
            // Start and end are read before removeSpan, because after it the span no longer has a
            // position.
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spanned.removeSpan(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The url comes from the removed URLSpan; TextModel's default handler passes
                    // it to UrlUtil.handleUrl.
                    model.onLinkClicked.invoke(LinkInfo(span.url))
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanned
    }

    override fun onRenderLayout() {
        with(binding.text) {
            if (model.styleResourceId != 0) setTextAppearance(model.styleResourceId)
            // The colour is set after the appearance, which would otherwise replace it.
            setTextColor(model.color.get(this@TextComponent))
            isAllCaps = model.isAllCaps
            // This only switches the width to wrap content; clearing the model flag later does not
            // restore the earlier width here.
            if (model.isWrapContentWidth) layoutParams?.let {
                it.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = it
            }
            gravity = model.horizontalAnchor.gravity
            if (model.isWrapContentWidth) {
                layoutParams?.let { params ->
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams = params
                }
            }
            // The model's own line limit holds either way; the ellipsis only ends a cut text.
            maxLines = if (model.maxLines > 0) model.maxLines else Int.MAX_VALUE
            ellipsize = if (model.useEllipsisOverflow) TextUtils.TruncateAt.END else null
        }
    }
}
