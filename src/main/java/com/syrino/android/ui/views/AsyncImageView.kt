package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.load as loadInto

/**
 * An image view that loads its picture from a URL with the app's image loader, cropped to fill
 * it, with each corner rounded as a [CornerRadius] says.
 */
open class AsyncImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setRounding(rounding: CornerRadius) {
        fun size(res: Int) = if (res == 0) 0f else resources.getDimension(res)
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, size(rounding.topLeftRes))
            .setTopRightCorner(CornerFamily.ROUNDED, size(rounding.topRightRes))
            .setBottomRightCorner(CornerFamily.ROUNDED, size(rounding.bottomRightRes))
            .setBottomLeftCorner(CornerFamily.ROUNDED, size(rounding.bottomLeftRes))
            .build()
    }

    /** Rounds each corner by its own radius, in pixels; 0 leaves a corner square. */
    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
            .setTopRightCorner(CornerFamily.ROUNDED, topRight)
            .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
            .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft)
            .build()
    }

    /** Loads a link's or event's thumbnail; a blank URL leaves the view empty. */
    fun loadThumbnail(url: String?) {
        if (url.isNullOrBlank()) setImageDrawable(null) else loadInto(url)
    }

    /** Loads the picture at [url]; a blank URL clears it. */
    fun load(url: String?) {
        loadInto(url)
    }

    fun load(url: String?, placeholder: Drawable?) {
        loadInto(url, placeholder)
    }
}
