package com.syrino.android.data.constants

/**
 * How an image is scaled into the requested size: cropped to fill it, fitted inside it, or
 * fitted and filled around (see [ImageFillMode]).
 */
enum class ImageScale
{
    CROP,
    FIT,
    FILL
}
