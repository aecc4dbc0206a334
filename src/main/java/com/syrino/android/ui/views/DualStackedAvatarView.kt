/*
 * Two AsyncShapeableImageViews share one frame. Each URL setter stores the value and calls show(),
 * which either hides that image or loads the URL into it. The shape setters pass straight through
 * to one image, so each avatar can be shaped on its own.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * Two avatars stacked: the left one behind, the right one in front and lower right of it. An
 * image with a blank URL is hidden, so one avatar alone shows on its own.
 */
class DualStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftImage = AsyncShapeableImageView(context)
    /**
     * It is added second in init, so it draws over the left image. Its white 2 dp border (4 px at
     * density 2) sets it apart where the two overlap.
     */
    private val rightImage = AsyncShapeableImageView(context).apply {
        isBorderEnabled = true
        borderColor = android.graphics.Color.WHITE
        borderWidth = (2 * resources.displayMetrics.density).toInt()
    }

    var leftImageUrl: String = ""
        set(value) {
            field = value
            show(leftImage, value)
        }

    var rightImageUrl: String = ""
        set(value) {
            field = value
            show(rightImage, value)
        }

    init {
        // Both images are 32 dp (96 px at density 3). The only offset between them comes from
        // their opposite corner gravities.
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(leftImage, LayoutParams(size, size, Gravity.TOP or Gravity.START))
        addView(rightImage, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
        // The images start hidden because the empty default URLs never pass through the setters.
        show(leftImage, "")
        show(rightImage, "")
    }

    fun setLeftImageShape(shape: SingleAvatarShape) {
        leftImage.shape = shape
    }

    fun setRightImageShape(shape: SingleAvatarShape) {
        rightImage.shape = shape
    }

    private fun show(image: AsyncShapeableImageView, url: String) {
        // isBlank also treats whitespace-only URLs as blank, so those images are hidden and never
        // loaded.
        image.visibility = if (url.isBlank()) GONE else VISIBLE
        if (url.isNotBlank()) image.load(url)
    }
}
