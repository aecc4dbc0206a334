package com.syrino.android.ui.views

import com.syrino.android.app.models.spaces.api.Network
import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.theme.data.ThemeData

/**
 * The app's text view: it shows MNStrings, links take the theme's link colour, and a tap on a link
 * can go to a listener instead of opening the URL.
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var onLinkClicked: ((View, String) -> Unit)? = null

    fun setText(text: MNString) {
        setText(text.get(context))
    }

    /** Shows [text], or hides the view (gone) when there is none. */
    fun setTextAndHideIfEmpty(text: String?) {
        setText(text)
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A soft dark shadow behind the text, so that it stays readable over video.
     */
    fun toggleTextShadow(hasShadow: Boolean) {
        if (hasShadow) setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK) else setShadowLayer(0f, 0f, 0f, 0)
    }

    /**
     * Shows [html] with its markup applied; with [linksClickable] its links can be tapped.
     */
    @JvmOverloads
    fun setTextAsHtml(html: String?, linksClickable: Boolean = false) {
        text = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        if (linksClickable && movementMethod !is LinkMovementMethod) movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmOverloads
    fun setTextAsHtml(html: MNString, linksClickable: Boolean = false) {
        setTextAsHtml(html.get(context), linksClickable)
    }

    fun setTextColor(color: MNColor) {
        setTextColor(color.get(this))
    }

    /** The weight the text is drawn in; setting it draws the text in that weight's typeface. */
    var font: FontWeights = FontWeights.Regular
        @JvmName("applyFontWeight")
        set(value) {
            field = value
            ResourcesCompat.getFont(context, value.fontResId)?.let { typeface = it }
        }

    /** Draws the text in [weight]. */
    fun setFont(weight: FontWeights) {
        font = weight
    }

    /** Strikes the text through, or stops doing so. */
    fun toggleStrikethrough(strikethrough: Boolean) {
        paintFlags = if (strikethrough) {
            paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    /** Shows the string resource [textRes]. */
    fun setTextRes(@StringRes textRes: Int) {
        text = resources.getString(textRes)
    }

    /** Shows the string resource [templateRes] filled with [args]. */
    fun setTextTemplateRes(@StringRes templateRes: Int, vararg args: Any) {
        text = resources.getString(templateRes, *args)
    }

    /** Sets the text size from a dimension resource, in pixels. */
    fun setTextSizeRes(@DimenRes sizeRes: Int) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
    }

    fun setTextColorRes(@ColorRes colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setThemeForLinks(theme: ThemeData) {
        setLinkTextColor(theme.linkColor.get(this))
    }

    /**
     * Links take the link colour of [theme].
     */
    fun useThemeForLinks(theme: ThemeData) {
        setThemeForLinks(theme)
    }

    /**
     * With true, links take the current network's link colour; with false, the text's own colour.
     */
    fun useThemeForLinks(useTheme: Boolean) {
        if (useTheme) setThemeForLinks(Network.current().theme) else setLinkTextColor(currentTextColor)
    }

    /**
     * Sets a click listener that reacts to every tap, however quickly taps follow each other.
     */
    fun setOnClickListenerNoDebounce(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    /**
     * Taps on links call the listener with this view and the link's URL.
     */
    fun setOnLinkClickedListener(listener: (View, String) -> Unit) {
        onLinkClicked = listener
        movementMethod = LinkTapMethod
    }

    fun setOnLinkClickedListener(listener: (String) -> Unit) {
        setOnLinkClickedListener { _, url -> listener(url) }
    }

    /**
     * Hands a tap on a link to the view's listener; other touches move as links normally do.
     */
    private object LinkTapMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val listener = (widget as? CustomTextView)?.onLinkClicked
            if (listener == null || event.action != MotionEvent.ACTION_UP) {
                return super.onTouchEvent(widget, buffer, event)
            }
            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                ?: return super.onTouchEvent(widget, buffer, event)
            listener(widget, link.url)
            return true
        }
    }
}
