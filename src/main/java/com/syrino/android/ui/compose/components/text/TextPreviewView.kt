/*
 * Renders an HTML string in a TextView, styled from a Compose TextStyle and an MNTextStyle. update
 * reapplies every attribute on each call, so a reused view always reflects the latest arguments.
 * Listeners are set or cleared each time, so a callback from an earlier call does not linger. When
 * link clicks are enabled and a handler is given, the URL spans from the parsed HTML are replaced
 * by spans that report to that handler.
 */
package com.syrino.android.ui.compose.components.text

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.isSpecified
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.features.media.data.LinkInfo

/**
 * The view TextComponent uses for HTML text: shows the HTML in the given colour, size, weight and
 * line height; links take the theme colour when one is given and, when link clicks are enabled,
 * go to the link handler instead of opening by themselves.
 */
internal class TextPreviewView(context: Context) : AppCompatTextView(context) {

    fun update(
        text: String,
        color: Color,
        overflow: TextOverflow,
        style: TextStyle,
        lineHeight: Int,
        textStyle: MNTextStyle,
        themeColor: Color?,
        onClick: (() -> Unit)?,
        onLongClick: (() -> Unit)?,
        onLinkClick: ((LinkInfo) -> Unit)?,
        isLinkClickEnabled: Boolean,
    ) {
        setTextColor(color.toArgb())
        // An unspecified size leaves the view's current text size unchanged.
        if (style.fontSize.isSpecified) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize.value)
        }
        // Zero or less means no line height was given, and the view keeps its current one.
        if (lineHeight > 0) {
            TextViewCompat.setLineHeight(this, lineHeight)
        }
        val weight = style.fontWeight?.weight
        // Creating a typeface from a numeric weight needs API 28, so on older devices the weight
        // is ignored.
        if (weight != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            typeface = Typeface.create(Typeface.DEFAULT, weight, false)
        }
        isAllCaps = textStyle.isAllCaps
        // Every overflow other than Ellipsis turns ellipsizing off.
        ellipsize = if (overflow == TextOverflow.Ellipsis) TextUtils.TruncateAt.END else null
        themeColor?.let { setLinkTextColor(it.toArgb()) }

        // Compact mode separates block elements with single line breaks. The builder makes the
        // result mutable so its spans can be replaced.
        val html = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
        if (isLinkClickEnabled) {
            // Each link goes to the handler; without one, the link opens as usual.
            if (onLinkClick != null) {
                // Each URLSpan is swapped for a ClickableSpan over the same range, and the closure
                // keeps the old span so its url is still read on click.
                html.getSpans(0, html.length, URLSpan::class.java).forEach { span ->
                    val start = html.getSpanStart(span)
                    val end = html.getSpanEnd(span)
                    html.removeSpan(span)
                    html.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onLinkClick(LinkInfo(url = span.url))
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // The movement method is what lets spans receive taps. With it null, links stay inert.
            movementMethod = LinkMovementMethod.getInstance()
        } else {
            movementMethod = null
        }
        // The SPANNABLE buffer keeps the spans attached.
        setText(html, BufferType.SPANNABLE)

        // Passing null clears a listener left over from an earlier update.
        if (onClick != null) setOnClickListener { onClick() } else setOnClickListener(null)
        if (onLongClick != null) {
            // Returning true consumes the long press, so no click follows it.
            setOnLongClickListener { onLongClick(); true }
        } else {
            setOnLongClickListener(null)
        }
    }
}
