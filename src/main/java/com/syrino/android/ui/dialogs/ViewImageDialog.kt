/*
 * Shows one image full screen inside a dialog, given a URL stored in its arguments by
 * createUsingUrl. onCreate applies the full-screen style, and onCreateView later reads the URL
 * back. It strips the URL's query string and requests an image path sized 2048 by 2048 with FIT
 * scaling. A progress bar stays visible until the load callback swaps in the image view. If the
 * resulting path is empty, the dialog logs an error and dismisses itself.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.load
import com.syrino.android.features.carousel.populators.MoreClickListener
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil

import java.io.Serializable

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * Dialog to view an image, allowing both full view and zooming in.
 */
class ViewImageDialog : MBDialog() {

    companion object {
        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog {
            return ViewImageDialog().apply {
                val bundle = arguments ?: Bundle()
                val argumentMap = LinkedHashMap<String, Serializable>()
                // The "image_url" key must match the key read by getArgumentSafe in onCreateView.
                argumentMap["image_url"] = url
                for ((key, value) in argumentMap) {
                    bundle.putSerializable(key, value)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DialogFragment applies its style when it creates the dialog, so setStyle has to run here
        // in onCreate, before that happens.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)
        val binding = ViewImageDialogBinding.bind(view)

        // A missing argument falls back to an empty string, which leads to the dismiss branch
        // below.
        val imageUrl = getArgumentSafe("image_url", "")
        val strippedUrl = UrlUtil.stripAllQueries(imageUrl)
        val validatedUrl = ImgUtil.generateImagePath(
            strippedUrl,
            2048,
            2048,
            ImageScale.FIT
        )

        binding.apply {
            backButton.setOnClickListener { dismiss() }
            // The more-options listener is attached before the empty check, so it receives the
            // processed URL even when that URL is empty.
            moreButton.setOnClickListener(MoreClickListener(this@ViewImageDialog, validatedUrl))

            if (validatedUrl.isNotEmpty()) {
                fullImageView.load(
                validatedUrl, R.color.white,
                true,
                {
                    // The progress bar is hidden and the image view made visible only inside the
                    // load callback, not before the load starts.
                    binding.progressBar.visibility = View.GONE
                    binding.fullImageView.visibility = View.VISIBLE
                }
            )
            } else {
                Timber.e("View Image Dialog opened without a valid image URL!")
                dismiss()
            }
        }

        return view
    }
}
