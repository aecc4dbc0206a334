/*
 * Reads pixel text sizes out of six text styles through the application context and uses them as
 * preset sizes for uniform TextView autosizing, either as they are or capped at a maximum. The
 * same style lookup sets the size of a TextPaint that measures how wide a string is. The style
 * sizes are top-level values read once, when this file's properties are first initialized, so the
 * application context must be ready before any function here is first called.
 */
package com.syrino.android.extensions

import android.graphics.Paint
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication

fun TextView.enableAutosizing(enabled: Boolean = true)
{
    when
    {
        // Sizes are given in pixels to match what getTextSizeFromStyle returns.
        enabled -> TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
            this,
            presetAutosizeSizes,
            TypedValue.COMPLEX_UNIT_PX
        )
        else -> TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
    }
}

fun TextView.enableAutosizingCustom(
    enabled: Boolean = true,
    maxSize: Int)
{
    when
    {
        enabled -> {
            val sizes = presetAutosizeSizes
            val largestSize = sizes.max()

            // With presets 40, 30, 20: maxSize 50 yields 40, 30, 20, 50; maxSize 25 keeps only 20;
            // maxSize 40 keeps all three unchanged.
            val usableSizes = when {
                largestSize < maxSize -> sizes.toMutableList().also { newSizes -> newSizes.add(maxSize) }.toIntArray()
                largestSize > maxSize -> sizes.filter { size -> size <= maxSize }.toIntArray()
                else -> sizes
            }

            TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
                this,
                usableSizes,
                TypedValue.COMPLEX_UNIT_PX)
        }
        else -> TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
    }
}

fun TextView.isAutosizeEnabled(): Boolean =
    TextViewCompat.getAutoSizeTextType(this) != TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE

val STYLE_1_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle1)

val STYLE_2_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle2)

val STYLE_3_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle3)

val STYLE_4_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle4)

val STYLE_5_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle5)

val STYLE_6_TEXT_SIZE: Int = getTextSizeFromStyle(R.style.TextStyle6)

// Largest to smallest; declared after the style sizes so they are already initialized
private val presetAutosizeSizes: IntArray = intArrayOf(
        STYLE_6_TEXT_SIZE,
        STYLE_5_TEXT_SIZE,
        STYLE_4_TEXT_SIZE,
        STYLE_3_TEXT_SIZE,
        STYLE_2_TEXT_SIZE,
        STYLE_1_TEXT_SIZE)

fun getTextSizeFromStyle(@StyleRes styleRes: Int): Int
{
    val themedContext = MBApplication.getContext()
    val textSizeAttr = intArrayOf(android.R.attr.textSize)

    val ta = themedContext.obtainStyledAttributes(styleRes, textSizeAttr)
    // A style without a textSize attribute yields 0.
    val textSizePx = ta.getDimensionPixelSize(0 /* index of textSize attr */, 0)
    // The TypedArray is recycled once its single value has been read.
    ta.recycle()

    return textSizePx
}

/**
 * The width this text takes in the text size of [textStyleRes].
 */
@JvmName("measureThisTextForStyle")
fun String.measureTextForStyle(@StyleRes textStyleRes: Int): Float = measureTextForStyle(this, textStyleRes)

fun measureTextForStyle(text: String, @StyleRes textStyleRes: Int): Float
{
    val textSize = getTextSizeFromStyle(textStyleRes).toFloat()
    // Only the text size is set, so the width is measured with the paint's default typeface.
    return TextPaint(Paint()).let { paint ->
        paint.textSize = textSize
        paint.measureText(text)
    }
}
