package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.extensions.load as loadInto
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * An image view for avatars: clipped to a circle or to a square rounded by its avatar size,
 * with an optional border, loading its picture from a URL with the app's image loader.
 */
open class AsyncShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        @JvmName("assignShape") set(value) {
            field = value
            applyShape()
        }

    private var avatarSize: AvatarSize? = null

    /** Border width in pixels; drawn only while [isBorderEnabled]. */
    var borderWidth: Int = 0
        set(value) {
            field = value
            applyBorder()
        }

    var borderColor: Int = 0
        set(value) {
            field = value
            applyBorder()
        }

    var isBorderEnabled: Boolean = false
        set(value) {
            field = value
            applyBorder()
        }

    init {
        scaleType = ScaleType.CENTER_CROP
        applyShape()
    }

    fun setShape(shape: SingleAvatarShape) {
        this.shape = shape
    }

    /** The size decides how round a square avatar's corners are. */
    fun setAvatarSize(size: AvatarSize) {
        avatarSize = size
        applyShape()
    }

    /** The picture's URL; setting it loads the picture. */
    var imageUrl: String? = null
        set(value) {
            field = value
            load(value)
        }

    /** Darkens the picture (for a label drawn over it) or clears the darkening. */
    fun setDarkenOverlay(darken: Boolean) {
        if (darken) {
            setColorFilter(android.graphics.Color.argb(DARKEN_ALPHA, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else {
            clearColorFilter()
        }
    }

    /** Round clips to a circle, else to a rounded square. */
    fun setIsCircle(isCircle: Boolean) {
        shape = if (isCircle) SingleAvatarShape.CIRCLE else SingleAvatarShape.SQUARE
    }

    /** Loads the picture over a plain grey shape, which stays where there is none (no URL, or a failed load). */
    open fun load(url: String?) {
        loadInto(url, R.color.border_hover)
    }

    /** Loads the picture at [url], clipped to a circle when [isCircle] is set, else to a rounded square. */
    fun load(url: String?, isCircle: Boolean) {
        setIsCircle(isCircle)
        load(url)
    }

    private fun applyShape() {
        shapeAppearanceModel = when (shape) {
            SingleAvatarShape.CIRCLE -> ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, 0f)
                .setAllCornerSizes(RelativeCornerSize(0.5f))
                .build()
            SingleAvatarShape.SQUARE -> ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, (avatarSize?.cornerRadius ?: 8f) * resources.displayMetrics.density)
                .build()
        }
    }

    private fun applyBorder() {
        val width = if (isBorderEnabled) borderWidth else 0
        strokeWidth = width.toFloat()
        strokeColor = android.content.res.ColorStateList.valueOf(borderColor)
        // The stroke is drawn centred on the outline; half of it inside the padding keeps it whole.
        val inset = width / 2
        setPadding(inset, inset, inset, inset)
    }

    private companion object {
        /** Half-dark: the picture stays visible under the label. */
        const val DARKEN_ALPHA = 0x80
    }
}
