package com.syrino.android.data.constants

/**
 * What fills the space around an image that is fitted into a larger frame: a blur of the image
 * itself, or a solid colour.
 */
enum class ImageFillMode
{
    BLUR,
    SOLID
}
