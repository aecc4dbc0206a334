package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale

/**
 * An image CDN that resizes and transforms images through URL parameters. [ImgUtil] picks one from
 * the URL's host and lets it rewrite the path.
 */
interface ImageHost {
    fun generateBlurImagePath(path: String, width: Int, height: Int, fit: ImageScale, fillMode: ImageFillMode?): String

    fun generateImagePath(path: String, width: Int, height: Int, fit: ImageScale?, fillMode: ImageFillMode?): String

    fun generateCircleImagePath(path: String, diameter: Int, fit: ImageScale?, fillMode: ImageFillMode?): String

    fun generateGreyScaleImagePath(path: String): String

    fun generatePathForImageRatio(path: String, width: Int, minHeight: Int, maxHeight: Int): String

    fun generateStillFrameImagePath(path: String): String

    fun generateZoomedInImagePath(path: String, percent: Float): String
}
