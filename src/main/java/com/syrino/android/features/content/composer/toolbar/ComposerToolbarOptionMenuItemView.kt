/*
 * Builds its three children in code, in a horizontal row centred vertically. The chevron is set
 * once at construction, while the left icon stays empty until leftIconId is given.
 */
package com.syrino.android.features.content.composer.toolbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of the composer toolbar's option menu: an optional icon on the left, the option's text
 * and an optional chevron on the right.
 */
class ComposerToolbarOptionMenuItemView(context: Context) : LinearLayout(context) {

    private val leftIcon = ImageView(context)
    private val textView = TextView(context)
    private val rightIcon = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        addView(leftIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the text take whatever width the two icons leave.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        rightIcon.setImageResource(com.syrino.android.R.drawable.ic_chevron_right)
    }

    var itemText: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    var leftIconId: Int = 0
        set(value) {
            field = value
            // Zero means no icon, so the image is cleared rather than set from resource 0.
            if (value != 0) leftIcon.setImageResource(value) else leftIcon.setImageDrawable(null)
        }

    var leftIconVisible: Boolean
        get() = leftIcon.visibility == View.VISIBLE
        set(value) {
            // GONE rather than INVISIBLE, so a hidden icon gives its space to the text.
            leftIcon.visibility = if (value) View.VISIBLE else View.GONE
        }

    var rightIconVisible: Boolean
        get() = rightIcon.visibility == View.VISIBLE
        set(value) {
            rightIcon.visibility = if (value) View.VISIBLE else View.GONE
        }
}
