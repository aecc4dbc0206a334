package com.syrino.android.extensions

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import kotlin.math.roundToInt

/**
 * The colour drawn where a colour is missing or could not be parsed (the placeholder colour
 * resource, resolved against the application).
 */
@ColorInt
fun PLACEHOLDER_COLOR(): Int = ContextCompat.getColor(MBApplication.getContext(), R.color.placeholder)

/**
 * [color] with its alpha multiplied by [ratio] (0.5 halves the opacity); the RGB part is kept.
 */
@ColorInt
fun adjustAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) ratio: Float): Int
{
    val alpha = (android.graphics.Color.alpha(color) * ratio).roundToInt()
    return ColorUtils.setAlphaComponent(color, alpha.coerceIn(0, 255))
}

/**
 * This colour at a tenth of its opacity, for tinting over a light background.
 */
@ColorInt
fun Int.lightBackgroundTransparency(): Int = adjustAlpha(this, LIGHT_BACKGROUND_ALPHA)

private const val LIGHT_BACKGROUND_ALPHA = 0.1f

/**
 * This colour moved towards black by [ratio] (0 keeps it, 1 gives black); alpha is kept.
 */
@ColorInt
fun Int.darkenBy(@FloatRange(from = 0.0, to = 1.0) ratio: Float): Int
{
    val darkened = ColorUtils.blendARGB(this, android.graphics.Color.BLACK, ratio)
    return ColorUtils.setAlphaComponent(darkened, android.graphics.Color.alpha(this))
}

fun Color.darkenBy(@FloatRange(from = 0.0, to = 1.0) ratio: Float): Color =
    lerp(this, Color.Black, ratio).copy(alpha = alpha)

/**
 * "#AARRGGBB", the form parseAsHexColor reads back.
 */
fun Int.toHexString(): String = String.format("#%08X", this)

fun Color.toHexString(): String = toArgb().toHexString()

/**
 * This colour as hex text: "#AARRGGBB", without the alpha ("RRGGBB") when [includeAlpha] is
 * false and without the "#" when [includeHash] is false.
 */
fun Int.toHexString(includeAlpha: Boolean, includeHash: Boolean): String {
    val digits = if (includeAlpha) String.format("%08X", this) else String.format("%06X", this and 0xFFFFFF)
    return if (includeHash) "#$digits" else digits
}

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)
