/*
 * Tints image views, view backgrounds and drawables, and sets stroke width and color, from a color
 * resource, an MNColor or a raw color int. The resource and MNColor overloads turn their input
 * into a color int through a Context, then pass it to one of two dispatchers, Drawable.paintColor
 * for fills and Drawable.paintStrokeColor for strokes. Each dispatcher switches on the concrete
 * drawable type, mutates the drawable, and sets its fill or stroke; any other type is only logged.
 * ImageView overloads tint with a SRC_IN color filter instead, and setSaturation replaces that
 * filter with a saturation matrix. A null view is skipped, while a null drawable reaches a
 * dispatcher's log branch.
 */
@file:SuppressLint("BinaryOperationInTimber")

package com.syrino.android.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat

import com.google.android.material.shape.MaterialShapeDrawable
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Stroke

import timber.log.Timber

/**
 * Resolves the resource with the image view's own context, then tints through the Int overload;
 * returns null when the view is null.
 */
fun ImageView?.paint(@ColorRes colorId: Int): Unit? =
    this?.let { it.paintColor(ContextCompat.getColor(it.context, colorId)) }

fun View?.paintBackground(@ColorRes colorId: Int) {
    if (this != null) {
        // The background may be null; paint still forwards it to paintColor, which then logs an
        // unsupported type.
        background.paint(context, colorId)
    }
}

fun View?.paintBackgroundStroke(@DimenRes widthDimenId: Int, @ColorRes colorId: Int) {
    if (this != null) {
        background.paintStroke(context, widthDimenId, colorId)
    }
}

fun ImageView?.paintColor(color: MNColor): Unit? = this?.let { it.paintColor(color.get(it)) }

fun ImageView?.paintDrawable(@ColorRes colorId: Int) {
    if (this != null) {
        drawable.paint(context, colorId)
    }
}

/**
 * A null stroke does nothing and yields null; the width goes through resolveDimen, so a 0 width
 * resource gives a zero-pixel stroke.
 */
fun Drawable?.paintStroke(context: Context, stroke: Stroke?): Unit? = stroke?.let {
    paintStrokeColor(context.resolveDimen(it.strokeWidthRes), it.strokeColor.get(context))
}

fun Drawable?.paintStrokeColor(context: Context, @Dimension width: Int, color: MNColor) {
    paintStrokeColor(width, color.get(context))
}

fun Drawable?.paint(context: Context, @ColorRes colorId: Int) {
    this.paintColor(ContextCompat.getColor(context, colorId))
}

fun View?.paintBackground(color: MNColor): Unit? = this?.let { it.paintBackgroundColor(color.get(it)) }

fun View?.paintBackgroundStroke(stroke: Stroke) {
    if (this != null) {
        background.paintStroke(context, stroke)
    }
}

/**
 * SRC_IN keeps the image's alpha and replaces its color, so transparent pixels stay transparent
 * and opaque pixels become the given color.
 */
fun ImageView?.paintColor(@ColorInt color: Int): Unit? = this?.setColorFilter(color, PorterDuff.Mode.SRC_IN)

fun ImageView?.paintDrawable(color: MNColor) {
    if (this != null) {
        drawable.paintColor(color.get(this))
    }
}

fun Drawable?.paintStrokeColor(@Dimension width: Int, @ColorInt color: Int) {
    // mutate() gives this drawable its own state, so other drawables loaded from the same resource
    // keep their stroke. The cast repeats because mutate() returns a plain Drawable.
    // MaterialShapeDrawable takes a float width and a ColorStateList.
    when (this) {
        is GradientDrawable -> {
            (mutate() as GradientDrawable).setStroke(width, color)
        }
        is MaterialShapeDrawable -> {
            (mutate() as MaterialShapeDrawable).setStroke(width.toFloat(), color.toColorStateList())
        }
        else -> {
            // A null drawable lands here as well, so a missing background or image is logged
            // rather than thrown.
            Timber.v("Tried to paint unsupported stroke drawable type: ${this?.simpleName()},color: ${color.toHexString()}")
        }
    }
}

fun View?.paintBackgroundStroke(@DimenRes widthDimenId: Int, color: MNColor) {
    if (this != null) {
        background.paintStrokeColor(context, resolveDimen(widthDimenId), color)
    }
}

fun Drawable?.paintColor(context: Context, color: MNColor) {
    paintColor(color.get(context))
}

fun Drawable?.paintStroke(context: Context, @DimenRes widthDimenId: Int, @ColorRes colorId: Int) {
    paintStrokeColor(context.resolveDimen(widthDimenId), ContextCompat.getColor(context, colorId))
}

fun Drawable?.paintColor(@ColorInt color: Int) {
    // Fills by type after mutate(). GradientDrawable and ColorDrawable get their color set
    // directly, a BitmapDrawable gets a SRC_IN filter, and a MaterialShapeDrawable gets a fill
    // ColorStateList. A RotateDrawable recurses into the drawable it wraps, so a null inner
    // drawable ends in the log branch.
    when (this) {
        is GradientDrawable -> {
            (mutate() as GradientDrawable).setColor(color)
        }
        is BitmapDrawable -> {
            mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        is ColorDrawable -> {
            (mutate() as ColorDrawable).color = color
        }
        is RotateDrawable -> {
            (mutate() as RotateDrawable).drawable.paintColor(color)
        }
        is MaterialShapeDrawable -> {
            (mutate() as MaterialShapeDrawable).setFillColor(color.toColorStateList())
        }
        else -> {
            Timber.v("Tried to paint unsupported drawable type: ${this?.simpleName()},color: ${color.toHexString()}")
        }
    }
}

/**
 * Null entries are skipped; clearing removes both paintColor tints and setSaturation matrices.
 */
fun clearColorFilters(vararg images: ImageView?) {
    images.forEach { imageView ->
        imageView?.setColorFilter(null)
    }
}

fun View?.paintBackgroundColor(@ColorInt color: Int) {
    // A missing view or background still goes through paintColor, which logs the unsupported type
    (this?.background).paintColor(color)
}

fun ImageView?.paintDrawableStroke(@DimenRes widthDimenId: Int, color: MNColor) {
    if (this != null) {
        drawable.paintStrokeColor(resolveDimen(widthDimenId), color.get(this))
    }
}

fun ImageView?.removePaint(): Unit? = this?.clearColorFilter()

fun ImageView?.setSaturation(saturation: Float) {
    if (this == null) {
        Timber.v("Attempted to set saturation of $saturation on null ImageView object")
        return
    }

    // A saturation of 0 gives grayscale and 1 leaves colors unchanged; assigning colorFilter
    // replaces any SRC_IN tint already on the view.
    val matrix = ColorMatrix()
    matrix.setSaturation(saturation)

    val filter = ColorMatrixColorFilter(matrix)
    colorFilter = filter
}

/**
 * Applies the same saturation to each non-null view; null entries are skipped silently, unlike the
 * logged null in setSaturation.
 */
fun setSaturations(saturation: Float, vararg images: ImageView?) {
    images.forEach { imageView ->
        imageView?.setSaturation(saturation)
    }
}

/**
 * The painting helpers above called as plain functions, the view or drawable first
 * (`ColorPainter.paintBackground(view, color)`), for callers that don't use the extension form.
 */
object ColorPainter {
    @JvmStatic
    fun paint(imageView: ImageView?, @ColorRes colorId: Int): Unit? = imageView.paint(colorId)

    @JvmStatic
    fun paint(drawable: Drawable?, context: Context, @ColorRes colorId: Int) = drawable.paint(context, colorId)

    @JvmStatic
    fun paintBackground(view: View?, @ColorRes colorId: Int) = view.paintBackground(colorId)

    @JvmStatic
    fun paintBackground(view: View?, color: MNColor): Unit? = view.paintBackground(color)

    @JvmStatic
    fun paintBackgroundStroke(view: View?, @DimenRes widthDimenId: Int, @ColorRes colorId: Int) =
        view.paintBackgroundStroke(widthDimenId, colorId)

    @JvmStatic
    fun paintBackgroundStroke(view: View?, @DimenRes widthDimenId: Int, color: MNColor) =
        view.paintBackgroundStroke(widthDimenId, color)

    @JvmStatic
    fun paintBackgroundStroke(view: View?, stroke: Stroke) = view.paintBackgroundStroke(stroke)

    @JvmStatic
    fun paintColor(imageView: ImageView?, color: MNColor): Unit? = imageView.paintColor(color)

    @JvmStatic
    fun paintColor(imageView: ImageView?, @ColorInt color: Int): Unit? = imageView.paintColor(color)

    @JvmStatic
    fun paintColor(drawable: Drawable?, context: Context, color: MNColor) = drawable.paintColor(context, color)

    @JvmStatic
    fun paintColor(drawable: Drawable?, @ColorInt color: Int) = drawable.paintColor(color)

    @JvmStatic
    fun removePaint(imageView: ImageView?): Unit? = imageView.removePaint()

    /**
     * The top-level function is called by its fully qualified name because it has the same name
     * and parameters as this member; an unqualified call would resolve to the member itself and
     * recurse.
     */
    @JvmStatic
    fun setSaturations(saturation: Float, vararg images: ImageView?) =
        com.syrino.android.extensions.setSaturations(saturation, *images)
}
