package com.syrino.android.app.models.images

import androidx.compose.ui.graphics.ColorFilter
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image loaded from [url], scaled by [scale] into a box of [ratio]; [placeholder] shows while
 * it loads and [error] if it fails, and [tint] colours it.
 */
data class UrlImage @JvmOverloads constructor(
    val url: String,
    val scale: ImageScale = ImageScale.FIT,
    val ratio: AspectRatio = AspectRatio.SQUARE,
    val placeholder: ImageSource? = null,
    val tint: ColorFilter? = null,
    val error: ImageSource? = null,
    override val contentDescription: MNString = MNString.EMPTY,
) : ImageSource
