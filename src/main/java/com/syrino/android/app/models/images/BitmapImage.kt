package com.syrino.android.app.models.images

import android.graphics.Bitmap
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image already in memory, scaled by [scale] into a box of [ratio].
 */
data class BitmapImage(
    val imageBitmap: Bitmap,
    val scale: ImageScale = ImageScale.FIT,
    val ratio: AspectRatio = AspectRatio.SQUARE,
    override val contentDescription: MNString = MNString.EMPTY,
) : ImageSource
