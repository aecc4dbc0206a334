/*
 * Builds imgix image URLs by setting query parameters on the source URL through an HTTP URL
 * builder. generateImagePath is the core: it sets w, h, fit and fill. The blur and circle variants
 * call it first and then append their own parameters through ImgUtil.addPrefixIfNecessary. ImgUtil
 * selects this object for hosts ending in imgix.net. Blank paths return empty, and a path the
 * builder can't parse returns unchanged or empty depending on the method.
 */
package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toHttpUrlBuilder

object ImgixUtil : ImageHost
{
    private const val PARAM_HEIGHT = "h"
    private const val PARAM_WIDTH = "w"

    override fun generateBlurImagePath(
        path: String,
        width: Int,
        height: Int,
        fit: ImageScale,
        fillMode: ImageFillMode?
    ): String {
        return generateImagePath(path, width, height, fit, fillMode).run {
            // The blur is appended after the sizing parameters, so the blurred image keeps the
            // requested size and fit.
            if (this.isBlank()) this else ImgUtil.addPrefixIfNecessary(this) + "blur=500"
        }
    }

    override fun generateCircleImagePath(
        path: String,
        diameter: Int,
        fit: ImageScale?,
        fillMode: ImageFillMode?
    ): String {
        return generateImagePath(path, diameter, diameter, fit, fillMode).run {
            // The size is a square taken from the diameter, and PNG output is requested along with
            // the ellipse mask.
            if (this.isBlank()) this else ImgUtil.addPrefixIfNecessary(this) + "mask=ellipse&fm=png"
        }
    }

    override fun generateGreyScaleImagePath(path: String): String {
        return path.takeIf { it.isNotBlank() }?.let {
            // Works on the raw path without sizing, so any parameters already in it are kept.
            ImgUtil.addPrefixIfNecessary(it) + "sat=-100"
        } ?: path
    }

    override fun generateImagePath(
        path: String,
        width: Int,
        height: Int,
        fit: ImageScale?,
        fillMode: ImageFillMode?
    ): String {
        if (path.isBlank()) return ""

        return path.toHttpUrlBuilder()?.run {
            setQueryParameter(PARAM_WIDTH, width.toString())
            setQueryParameter(PARAM_HEIGHT, height.toString())

            // Example: FIT gives fit=clip and null gives fit=scale. A null fill mode is treated
            // the same as SOLID.
            val fitParam = when (fit) {
                ImageScale.CROP -> "crop"
                ImageScale.FILL -> "fill"
                ImageScale.FIT -> "clip"
                null -> "scale"
            }
            setQueryParameter("fit", fitParam)

            val fillParam = when (fillMode) {
                ImageFillMode.BLUR -> "blur"
                ImageFillMode.SOLID, null -> "solid"
            }
            setQueryParameter("fill", fillParam)

            build()
        }?.toString() ?: path
    }

    override fun generatePathForImageRatio(
        path: String,
        width: Int,
        minHeight: Int,
        maxHeight: Int
    ): String {
        return path.toHttpUrlBuilder()?.run {
            setQueryParameter(PARAM_WIDTH, width.toString())
            // A fixed h is removed and replaced by the min-h and max-h bounds at the given width.
            removeAllQueryParameters(PARAM_HEIGHT)
            setQueryParameter("min-h", minHeight.toString())
            setQueryParameter("max-h", maxHeight.toString())
            build()
        }?.toString() ?: path
    }

    override fun generateStillFrameImagePath(path: String): String {
        // Unlike generateImagePath, a URL the builder can't parse gives an empty string here, not
        // the path.
        if (path.isBlank()) return String.empty()

        return path.toHttpUrlBuilder()?.run {
            removeAllQueryParameters("auto")
            setQueryParameter("fm", "png")
            build()
        }?.toString() ?: String.empty()
    }

    override fun generateZoomedInImagePath(path: String, percent: Float): String {
        if (path.isBlank()) return ""

        return path.toHttpUrlBuilder()?.run {
            setQueryParameter("fit", "crop")
            setQueryParameter("crop", "focalpoint")
            // percent is written with Float.toString, so 1.5f becomes "1.5" and 2f becomes "2.0".
            setQueryParameter("fp-z", percent.toString())
            build()
        }?.toString() ?: path
    }
}
