/*
 * Title, icon and spinner sit in one row in that order. setStyle rebuilds the rounded background
 * and recolours the title and the icon together. The icon setters and toggleSpinner share the
 * icon's visibility: toggleSpinner checks whether the icon has a drawable to decide whether to
 * bring it back. That is why clearRightIcon also drops the drawable.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * A pill-shaped notice that floats over a list (such as "new messages"): a title, an optional icon
 * on its right and a spinner shown while it works. DEFAULT is dark on light, DEFAULT_INVERTED light
 * on dark.
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * These are colour ints, not resource IDs, so they go straight to setColor and setTextColor.
     */
    enum class Style(val backgroundColor: Int, val textColor: Int) {
        DEFAULT(Color.WHITE, Color.BLACK),
        DEFAULT_INVERTED(Color.BLACK, Color.WHITE),
    }

    private val titleView = TextView(context)
    private val rightIcon = ImageView(context)
    private val spinner = ProgressBar(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The padding is 12 dp at the sides and 6 dp at the top and bottom. The spinner is twice
        // the side padding, 24 dp square.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(titleView)
        addView(rightIcon)
        addView(spinner, LayoutParams(padding * 2, padding * 2))
        rightIcon.visibility = View.GONE
        spinner.visibility = View.GONE
        setStyle(Style.DEFAULT)
    }

    fun setStyle(style: Style) {
        background = GradientDrawable().apply {
            // GradientDrawable caps the radius at half the shorter side, so 100 dp gives fully
            // round ends at any height.
            cornerRadius = 100 * resources.displayMetrics.density
            setColor(style.backgroundColor)
        }
        titleView.setTextColor(style.textColor)
        // The icon is tinted with the text colour, so both switch together when the style changes.
        rightIcon.setColorFilter(style.textColor)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setRightIcon(@DrawableRes iconRes: Int) {
        rightIcon.setImageResource(iconRes)
        rightIcon.visibility = View.VISIBLE
    }

    fun clearRightIcon() {
        rightIcon.setImageDrawable(null)
        rightIcon.visibility = View.GONE
    }

    /**
     * The spinner takes the icon's place while shown.
     */
    fun toggleSpinner(show: Boolean) {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        // Hiding the spinner brings the icon back only if it still has a drawable, so a cleared
        // icon stays hidden.
        if (show) rightIcon.visibility = View.GONE
        else if (rightIcon.drawable != null) rightIcon.visibility = View.VISIBLE
    }
}
