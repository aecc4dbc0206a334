package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.data.constants.IconSize

/**
 * An icon: an image view kept square at one of the IconSizes.
 */
class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ShapeableImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** The size last set; assigning it resizes the view. */
    var iconSize: IconSize? = null
        @JvmName("applyIconSize")
        set(value) {
            field = value
            value?.let { resize(it) }
        }

    /** Shows the drawable [icon]; null leaves the current image. */
    fun paintIcon(@DrawableRes icon: Int?) {
        icon?.let { setImageResource(it) }
    }

    fun setIconSize(iconSize: IconSize) {
        this.iconSize = iconSize
    }

    private fun resize(iconSize: IconSize) {
        val size = iconSize.getDimenFromIconSize(this)
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(size, size)).apply {
            width = size
            height = size
        }
    }
}
