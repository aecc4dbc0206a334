package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.syrino.android.data.constants.IconSize

/**
 * An icon: an image view kept square at one of the IconSizes.
 */
class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setIconSize(iconSize: IconSize) {
        val size = iconSize.getDimenFromIconSize(this)
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(size, size)).apply {
            width = size
            height = size
        }
    }
}
