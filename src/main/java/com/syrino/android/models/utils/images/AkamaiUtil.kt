/*
 * Builds Akamai image URLs: each method takes a source URL, sets width and height query parameters
 * through an HTTP URL builder, then appends Akamai policy text for resizing, cropping, blurring or
 * grayscale. ImgUtil selects this object for hosts ending in akamaized.net and calls it through
 * the ImageHost methods. Blank paths come back blank. Paths the builder can't parse are either
 * returned unchanged or only have text appended.
 */
package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.toHttpUrlBuilder

object AkamaiUtil : ImageHost
{
    private const val PARAM_HEIGHT: String = "h"
    private const val PARAM_WIDTH: String = "w"

    // Maps the scale to the impolicy text that is appended after the size parameters. FIT and FILL
    // share one value, and a null scale resizes with Aspect=ignore.
    private fun getImagePolicy(scale: ImageScale?): String {
        return when(scale) {
            ImageScale.FIT, ImageScale.FILL -> "impolicy=ResizeCrop&Aspect=fit"
            ImageScale.CROP -> "impolicy=ResizeCrop"
            null -> "impolicy=Resize&Aspect=ignore"
        }
    }

    override fun generateBlurImagePath(path: String, width: Int, height: Int, fit: ImageScale,
        fillMode: ImageFillMode?): String
    {
        // Blur reuses the sized URL and adds one more parameter, so width, height and policy are
        // all kept.
        return generateImagePath(path, width, height, fit, fillMode).run {
            if (this.isBlank()) this else ImgUtil.addPrefixIfNecessary(this) + "im=Blur"
        }
    }

    override fun generateImagePath(path: String, width: Int, height: Int, fit: ImageScale?,
        fillMode: ImageFillMode?
    ): String {
        // A null builder falls back to the raw path, which still gets the policy suffix below.
        // Example: ".../a.jpg" with 100, 50 and CROP gives
        // ".../a.jpg?w=100&h=50&impolicy=ResizeCrop".
        val url = if (path.isBlank()) "" else path.toHttpUrlBuilder()?.run {
            setQueryParameter(PARAM_WIDTH, width.toString())
            setQueryParameter(PARAM_HEIGHT, height.toString())
            build().toString()
        } ?: path

        return url.takeIf { it.isNotBlank() }?.let {
            ImgUtil.addPrefixIfNecessary(it) + getImagePolicy(fit)
        } ?: url
    }

    // Zoom is not applied for this host, and the path is returned as given.
    override fun generateZoomedInImagePath(path: String, percent: Float): String {
        return path
    }

    override fun generateCircleImagePath(path: String, diameter: Int, fit: ImageScale?, fillMode: ImageFillMode?): String
    {
        if (path.isBlank()) return ""

        return path.toHttpUrlBuilder()?.run {
            // Both w and h take the diameter, so the requested image is square.
            setQueryParameter(PARAM_WIDTH, diameter.toString())
            setQueryParameter(PARAM_HEIGHT, diameter.toString())
            setQueryParameter("impolicy", "AvatarMask")
            build()
        }?.let { it.toString() + getImagePolicy(fit) } ?: path
    }

    override fun generateGreyScaleImagePath(path: String): String {
        return path.takeIf { it.isNotBlank() }?.let {
            ImgUtil.addPrefixIfNecessary(it) + "im=Grayscale"
        } ?: path
    }

    override fun generatePathForImageRatio(
        path: String,
        width: Int,
        minHeight: Int,
        maxHeight: Int
    ): String {
        if (path.isBlank()) return ""

        return path.toHttpUrlBuilder()?.run {
            setQueryParameter(PARAM_WIDTH, width.toString())
            setQueryParameter("A", "fill")
            setQueryParameter("impolicy", "Resize")
            // Removing h leaves the width as the only size parameter in the URL.
            removeAllQueryParameters(PARAM_HEIGHT)
            build().toString()
        } ?: path
    }

    override fun generateStillFrameImagePath(path: String): String {
        return path
    }
}
