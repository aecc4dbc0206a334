/*
 * Shows an indeterminate, always-spinning progress indicator whose size and tint come from the
 * IconSize and Color enums. The constructors read the spinnerSize and iconColor XML attributes and
 * route them through setSize and setColor, the same methods callers use at runtime. setSize stores
 * the size and requests a layout; onMeasure then turns it into an exact square. setColor tints the
 * view's own mutated copy of the spinner drawable. Assigning the iconSize or color fields directly
 * does neither of these.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.annotation.ColorRes

import com.syrino.android.R
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDrawable

import kotlin.jvm.JvmOverloads

class SpinnerView : ProgressBar {

    /**
     * The iconColor XML attribute is read as an index into entries, so reordering these constants
     * changes which color an existing layout value selects.
     */
    enum class Color(
        @ColorRes val value: Int,
    ) {
        LIGHT(R.color.white),
        DARK(R.color.dark),
        DEFAULT(R.color.black_40),
        DEFAULT_INVERTED(R.color.white_40),
        ON_WARNING(R.color.on_warning),
        ON_CAUTION(R.color.on_caution),
        ON_IMAGE(R.color.on_image),
    }

    @JvmField
    var iconSize: IconSize = IconSize.SIZE_16

    @JvmField
    var color = Color.DEFAULT

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.style.Widget_ProgressBar
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        applyAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int,
    ) {
        isIndeterminate = true
        // mutate() gives this view its own drawable state, so the color filter from setColor does
        // not spread to other users of the same spinner resource.
        indeterminateDrawable = resolveDrawable(R.drawable.spinner_rotating).mutate()

        // The attributes are read inside apply, and the TypedArray is recycled after both setters
        // have run. A missing spinnerSize reads as 0 and is passed to IconSize with SIZE_16 as the
        // fallback.
        context.obtainStyledAttributes(attrs, R.styleable.SpinnerView, defStyleAttr, defStyleRes).apply {
            setSize(
                IconSize.getIconSizeFromSpinnerSize(
                    getInt(R.styleable.SpinnerView_spinnerSize, 0),
                    IconSize.SIZE_16
                )
            )
            // An out-of-range color index leaves the color untouched
            Color.entries.getOrNull(
                getInt(R.styleable.SpinnerView_iconColor, Color.DEFAULT.ordinal)
            )?.let { setColor(it) }
        }.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are forced to EXACTLY the icon-size dimension, so the parent's width and
        // height specs are ignored and the spinner is always a square.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(IconSize.getDimenFromIconSize(this, iconSize), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(IconSize.getDimenFromIconSize(this, iconSize), MeasureSpec.EXACTLY)
        )

        setMeasuredDimension(measuredWidth,measuredHeight)
    }

    /**
     * Returns this so calls can be chained. The tint uses SRC_IN, which keeps the drawable's shape
     * and replaces its pixels with the resolved color.
     */
    fun setColor(color: Color) = apply {
        this.color = color
        indeterminateDrawable.setColorFilter(resolveColor(color.value), PorterDuff.Mode.SRC_IN)
    }

    fun setSize(size: IconSize) = apply {
        iconSize = size

        requestLayout()
    }
}
