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
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor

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

    /** Shows the count; zero shows the icon alone. */
    fun setCount(count: Int) {
        textView.text = if (count > 0) count.toString() else ""
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.visibility = if (iconRes == 0 || spinner.visibility == VISIBLE) GONE else VISIBLE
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
}
