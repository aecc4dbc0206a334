package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import android.text.Layout
import android.os.Build
import androidx.core.widget.TextViewCompat
import com.syrino.android.data.constants.IconSize
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.load

/**
 * A small icon followed by a text or a count, as in a post's react and comment buttons or an
 * event's status line. While busy, a spinner stands in for the icon.
 */
class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val spinner = ProgressBar(context)
    private val textView = TextView(context)
    private val defaultTextColors: ColorStateList = textView.textColors
    @StyleRes private var textStyleRes: Int = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize))
        addView(spinner, LayoutParams(iconSize, iconSize))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = iconSize / 4
        })
        spinner.visibility = GONE
        iconView.visibility = GONE
    }

    val text: String get() = textView.text.toString()

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }

    fun setText(text: MNString) {
        textView.text = text.get(context)
    }

    /** Shows the count; zero shows the icon alone. */
    fun setCount(count: Int) {
        textView.text = if (count > 0) count.toString() else ""
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.visibility = if (iconRes == 0 || spinner.visibility == VISIBLE) GONE else VISIBLE
    }

    /** Shows the picture at [iconUrl] as the icon; a blank URL hides the icon. */
    fun setIcon(iconUrl: String) {
        if (iconUrl.isBlank()) iconView.setImageDrawable(null) else iconView.load(iconUrl)
        iconView.visibility = if (iconUrl.isBlank() || spinner.visibility == VISIBLE) GONE else VISIBLE
    }

    /** Sizes the icon (and the spinner standing in for it) to [size]. */
    fun setIconSize(size: IconSize) {
        val px = resources.getDimensionPixelSize(size.sizeDimenRes)
        iconView.layoutParams = iconView.layoutParams.apply { width = px; height = px }
        spinner.layoutParams = spinner.layoutParams.apply { width = px; height = px }
    }

    /** The gap between the icon and the text, a dimension resource. */
    fun setTextIconMarginRes(@DimenRes marginRes: Int) {
        val margin = resources.getDimensionPixelSize(marginRes)
        (textView.layoutParams as LayoutParams).apply {
            marginStart = if (textPosition == TEXT_BEFORE_ICON) 0 else margin
            marginEnd = if (textPosition == TEXT_BEFORE_ICON) margin else 0
            textView.layoutParams = this
        }
    }

    /**
     * Where the text stands against the icon: [TEXT_BEFORE_ICON], [TEXT_AFTER_ICON] (centred on
     * it, the default) or [TEXT_AFTER_ICON_TOP] (lined up with its top, for text of several lines).
     */
    var textPosition: Int = TEXT_AFTER_ICON
        set(value) {
            field = value
            removeView(textView)
            if (value == TEXT_BEFORE_ICON) addView(textView, 0) else addView(textView)
            (textView.layoutParams as LayoutParams).gravity = if (value == TEXT_AFTER_ICON_TOP) Gravity.TOP else Gravity.CENTER_VERTICAL
            (iconView.layoutParams as LayoutParams).gravity = if (value == TEXT_AFTER_ICON_TOP) Gravity.TOP else Gravity.CENTER_VERTICAL
            requestLayout()
        }

    @JvmName("applyTextPosition")
    fun setTextPosition(position: Int) {
        textPosition = position
    }

    fun setTextMaxLines(maxLines: Int) {
        textView.maxLines = maxLines
        textView.ellipsize = android.text.TextUtils.TruncateAt.END
    }

    /** Lets the text shrink to fit its room. */
    fun enableAutosizing(enabled: Boolean) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            textView,
            if (enabled) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE,
        )
    }

    /** Breaks text of several lines into lines of even length. */
    fun setBreakStrategyBalanced() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.breakStrategy = Layout.BREAK_STRATEGY_BALANCED
        }
    }

    /** The icon in its own colours again. */
    fun clearIconColor() {
        iconView.imageTintList = null
    }

    fun setIconColor(color: MNColor) {
        iconView.imageTintList = ColorStateList.valueOf(color.get(this))
    }

    fun setIconColorRes(@ColorRes colorRes: Int) {
        setIconColor(MNColor.fromColorRes(colorRes))
    }

    /** Colours the icon and the text alike. */
    fun setColor(color: MNColor) {
        setIconColor(color)
        setOverrideTextColor(color)
    }

    fun setColorRes(@ColorRes colorRes: Int) {
        setColor(MNColor.fromColorRes(colorRes))
    }

    fun setOverrideTextColor(color: MNColor) {
        textView.setTextColor(color.get(this))
    }

    fun setOverrideTextColorRes(@ColorRes colorRes: Int) {
        setOverrideTextColor(MNColor.fromColorRes(colorRes))
    }

    fun setTextStyle(@StyleRes styleRes: Int) {
        textStyleRes = styleRes
        textView.setTextAppearance(styleRes)
    }

    /** Back to the default text appearance and colour. */
    fun resetTextStyle() {
        textStyleRes = 0
        textView.setTextAppearance(android.R.style.TextAppearance_Small)
        textView.setTextColor(defaultTextColors)
    }

    fun showSpinner() {
        spinner.visibility = VISIBLE
        iconView.visibility = GONE
        isEnabled = false
    }

    fun hideSpinner() {
        spinner.visibility = GONE
        iconView.visibility = if (iconView.drawable != null) VISIBLE else GONE
        isEnabled = true
    }

    companion object {
        const val TEXT_BEFORE_ICON = 0
        const val TEXT_AFTER_ICON = 1
        const val TEXT_AFTER_ICON_TOP = 2
    }
}
