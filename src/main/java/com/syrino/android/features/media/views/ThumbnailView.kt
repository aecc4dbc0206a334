package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.load

/**
 * A thumbnail image (of a video, a course item or a background), with an optional shadow drawn
 * over it and a centred play icon that can sit on a round dark background. Its corners can be
 * rounded.
 */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val shadow = View(context)
    private val icon = ImageView(context).apply {
        setImageResource(R.drawable.ic_play_video)
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = View.GONE
    }

    /**
     * The corners to round; null draws square corners.
     */
    var rounding: CornerRadius? = null
        @JvmName("assignRounding")
        set(value) {
            field = value
            applyRounding()
        }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(shadow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val iconSize = resources.getDimensionPixelSize(IconSize.SIZE_48.sizeDimenRes)
        addView(icon, LayoutParams(iconSize, iconSize, Gravity.CENTER))
    }

    fun loadThumbnail(url: String?) {
        image.load(url)
    }

    /**
     * Draws the given drawable over the image (a shadow gradient).
     */
    fun setShadowDrawable(@DrawableRes drawableRes: Int) {
        shadow.setBackgroundResource(drawableRes)
    }

    fun togglePlayIcon(show: Boolean) = toggleIcon(show)

    fun toggleIcon(show: Boolean) {
        icon.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Puts the play icon on a round dark background, or takes it off.
     */
    fun toggleThumbIconBackground(show: Boolean) {
        if (show) icon.setBackgroundResource(R.drawable.thumbnail_background_rounded_shadow) else icon.background = null
    }

    fun setIconSize(size: IconSize) {
        val pixels = resources.getDimensionPixelSize(size.sizeDimenRes)
        icon.layoutParams = (icon.layoutParams as LayoutParams).apply {
            width = pixels
            height = pixels
        }
    }

    fun setRounding(cornerRadius: CornerRadius) {
        rounding = cornerRadius
    }

    fun removeRounding() {
        rounding = null
    }

    /**
     * Clips to a rounded outline. Corners left at 0 stay square: the outline is stretched past the
     * edge on their side, so only the rounded side shows its curve.
     */
    private fun applyRounding() {
        val corners = rounding
        if (corners == null) {
            clipToOutline = false
            outlineProvider = ViewOutlineProvider.BACKGROUND
            invalidateOutline()
            return
        }
        fun px(res: Int) = if (res == 0) 0 else resources.getDimensionPixelSize(res)
        val topLeft = px(corners.topLeftRes)
        val topRight = px(corners.topRightRes)
        val bottomRight = px(corners.bottomRightRes)
        val bottomLeft = px(corners.bottomLeftRes)
        val radius = maxOf(topLeft, topRight, bottomRight, bottomLeft)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val top = if (topLeft == 0 && topRight == 0) -radius else 0
                val bottom = if (bottomLeft == 0 && bottomRight == 0) view.height + radius else view.height
                val left = if (topLeft == 0 && bottomLeft == 0) -radius else 0
                val right = if (topRight == 0 && bottomRight == 0) view.width + radius else view.width
                outline.setRoundRect(left, top, right, bottom, radius.toFloat())
            }
        }
        clipToOutline = radius > 0
        invalidateOutline()
    }
}
