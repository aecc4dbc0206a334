/*
 * Routes image URL requests to the matching host builder. Each public builder parses the path,
 * chooses ImgixUtil or AkamaiUtil from the host name and delegates to it. When no host matches, it
 * returns the original path, or an empty string for still and zoomed frames. The object also holds
 * shared helpers: addPrefixIfNecessary, which both hosts use to join extra parameters onto a URL,
 * and the aspect-ratio and bitmap sample-size calculations. Default blur sizes come from Config's
 * screen dimensions.
 */
package com.syrino.android.models.utils.images

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import androidx.annotation.Dimension
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.empty
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.roundToInt
import timber.log.Timber

@SuppressLint("SwitchIntDef")
object ImgUtil
{
    const val SEPARATOR = "&"
    const val IMAGE_SIZE_MAX = 2048

    @JvmStatic
    @JvmOverloads
    fun generateBlurImagePath(
        path: String,
        @Dimension width: Int = Config.screenWidthDeprecated,
        @Dimension height: Int = Config.screenHeightDeprecated,
        fit: ImageScale = ImageScale.CROP,
        fillMode: ImageFillMode? = null
    ): String {
        return getImageHost(path)?.let {
            it.generateBlurImagePath(path, width, height, fit, fillMode)
        } ?: path
    }

    // Square shortcut: the single size is used for both width and height.
    @JvmStatic
    @JvmOverloads
    fun generateImagePath(path: String, @Dimension size: Int, fit: ImageScale? = null): String {
        return generateImagePath(path, size, size, fit)
    }

    @JvmStatic
    @JvmOverloads
    fun generateImagePath(
        path: String,
        @Dimension width: Int,
        @Dimension height: Int,
        fit: ImageScale? = null,
        fillMode: ImageFillMode? = null,
    ): String {
        return getImageHost(path)?.let {
            it.generateImagePath(path, width, height, fit, fillMode)
        } ?: path
    }

    // Returns null for an unparseable URL and for a host ending in neither suffix, and that null
    // is what makes every caller return its fallback.
    private fun getImageHost(path: String): ImageHost? {
        var host: ImageHost? = null

        try {
            val url = URL(path)
            // Matching is by suffix, so any subdomain such as "images.imgix.net" selects the host.
            if (url.host.endsWith("imgix.net")) host = ImgixUtil
            if (url.host.endsWith("akamaized.net")) host = AkamaiUtil

        } catch (e: MalformedURLException) {
            //nothing we can do
        }

        return host
    }

    /**
     * Metadata
     *  w = width
     *  h = height
     *  fm = file extension
     */
    @JvmStatic
    fun generateCircleImagePath(path: String,
        diameter: Int,
        fit: ImageScale? = null,
        fillMode: ImageFillMode? = null
    ): String {
        return getImageHost(path)?.let {
            it.generateCircleImagePath(path, diameter, fit, fillMode)
        } ?: path
    }

    @JvmStatic
    fun generateGreyScaleImagePath(path: String): String {
        return getImageHost(path)?.let {
            it.generateGreyScaleImagePath(path)
        } ?: path
    }

    @JvmStatic
    fun generateImagePathForRatio(path: String): String {
        // Heights are relative to a fixed width of 100, so a ratio of 2.0 gives 50 and a ratio of
        // 0.5 gives 200. The maximum ratio therefore yields the smallest height.
        val smallestHeight = (100 / AppConfig.maximumImageCroppingAspectRatio).roundToInt()
        val largestHeight = (100 / AppConfig.minimumImageCroppingAspectRatio).roundToInt()

        return getImageHost(path)?.let {
            it.generatePathForImageRatio(path, 100, smallestHeight, largestHeight)
        } ?: path
    }

    @JvmStatic
    fun generateStillImagePath(path: String): String {
        // Unlike the other builders, an unknown host yields an empty string here rather than the
        // input path.
        return getImageHost(path)?.let {
            it.generateStillFrameImagePath(path)
        } ?: String.empty()
    }

    @JvmStatic
    fun generateZoomedInImagePath(path: String, zoomInPercentage: Float): String{
        return getImageHost(path)?.let {
            it.generateZoomedInImagePath(path, zoomInPercentage)
        } ?: String.empty()
    }

    // Returns the path ready for one more "key=value". "a.jpg" becomes "a.jpg?", "a.jpg?w=1"
    // becomes "a.jpg?w=1&", and a path already ending in "?" or "&" is left as is.
    fun addPrefixIfNecessary(path: String): String {
        return when {
            path.contains("?").not() -> "$path?"
            path.endsWith(SEPARATOR) || path.endsWith("?") -> path
            else -> "$path$SEPARATOR"
        }
    }

    fun calculateAspectRatio(width: Int, height: Int): Float {
        // A zero height is logged and -1 is returned instead of dividing. A width of 1920 and a
        // height of 1080 give about 1.78.
        return if (height == 0) {
            Timber.e("Attempting to calculate aspect ratio with a denominator of 0")
            -1F
        }
        else {
            width.toFloat() / height
        }
    }

    // Reads outWidth and outHeight from options, so they must be filled before the call. If both
    // are zero, the result stays 1.
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth:  Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                // Example: a 4000 wide, 3000 high image with a 500 by 500 request gives halves of
                // 2000 and 1500. The loop doubles to 2 and then 4, and stops because 1500/4 = 375
                // is below 500, so it returns 4.
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
