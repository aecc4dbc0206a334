package com.syrino.android.ui.populators

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DimenRes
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
    fun showProgressBar(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        imageView.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    /** The work is done: the image becomes a checked circle. */
    fun setCompletedCheckedCircle() {
        showProgressBar(false)
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.setImageResource(R.drawable.ic_check_circle_success)
    }

    fun setImageSize(@DimenRes sizeRes: Int) {
        val size = root.resources.getDimensionPixelSize(sizeRes)
        imageView.layoutParams = imageView.layoutParams.apply {
            width = size
            height = size
        }
    }

    private companion object {
        const val IMAGE_TAG = "progress_button_image"
        const val PROGRESS_TAG = "progress_button_spinner"
    }
}
