package com.syrino.android.ui.populators

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * Fills a round progress button inside [root]: an image, and a spinner that stands in for it
 * while work runs; when the work is done the image becomes a checked circle. The image and
 * spinner are added to root the first time.
 */
class ProgressButtonViewPopulator(private val root: View) {

    private val container: ViewGroup = root as? ViewGroup
        ?: throw IllegalArgumentException("A progress button needs a ViewGroup root")

    private val imageView: ImageView = container.findViewWithTag(IMAGE_TAG) ?: ImageView(root.context).also {
        it.tag = IMAGE_TAG
        container.addView(it, centered())
    }

    private val progressBar: ProgressBar = container.findViewWithTag(PROGRESS_TAG) ?: ProgressBar(root.context).also {
        it.tag = PROGRESS_TAG
        it.isIndeterminate = true
        it.visibility = View.GONE
        container.addView(it, centered())
    }

    private fun centered(): ViewGroup.LayoutParams =
        if (container is FrameLayout) FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        else ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Shows the spinner in place of the image, or the image again. */
    fun showProgressBar(show: Boolean): ProgressButtonViewPopulator = apply {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        imageView.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    /** Shows the whole button. */
    fun visible(): ProgressButtonViewPopulator = apply {
        root.visibility = View.VISIBLE
    }

    /** Shows or hides the image on its own (the spinner stays as it is). */
    fun showImage(show: Boolean): ProgressButtonViewPopulator = apply {
        imageView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /** The work is done: the image becomes a checked circle. */
    fun setCompletedCheckedCircle(): ProgressButtonViewPopulator = apply {
        showProgressBar(false)
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.setImageResource(R.drawable.ic_check_circle_success)
    }

    /**
     * The image becomes the checked circle, shown small so that startImageAnimation can grow it
     * to its size.
     */
    fun setCheckedCircleAnimation(): ProgressButtonViewPopulator = apply {
        imageView.setImageResource(R.drawable.ic_check_circle_success)
        imageView.visibility = View.VISIBLE
        imageView.scaleX = 0f
        imageView.scaleY = 0f
    }

    /** Grows the image to its size; [onEnd] runs once it has. */
    fun startImageAnimation(onEnd: () -> Unit): ProgressButtonViewPopulator = apply {
        imageView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(CHECK_ANIMATION_MILLIS)
            .withEndAction { onEnd() }
            .start()
    }

    fun setImageSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        imageView.layoutParams = imageView.layoutParams.apply {
            width = size
            height = size
        }
    }

    fun setProgressBarSize(@DimenRes sizeRes: Int): ProgressButtonViewPopulator = apply {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        progressBar.layoutParams = progressBar.layoutParams.apply {
            width = size
            height = size
        }
    }

    /** Colours the spinner with the colour resource [colorRes]. */
    fun setProgressBarColorId(@ColorRes colorRes: Int): ProgressButtonViewPopulator = apply {
        progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(root.context, colorRes))
    }

    private companion object {
        const val IMAGE_TAG = "progress_button_image"
        const val PROGRESS_TAG = "progress_button_spinner"
        const val CHECK_ANIMATION_MILLIS = 300L
    }
}
