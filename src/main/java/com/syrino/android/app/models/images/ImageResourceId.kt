package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString

/**
 * A drawable resource, optionally tinted, scaled into its bounds by [crop].
 */
data class ImageResourceId @JvmOverloads constructor(
    @DrawableRes val imageId: Int,
    val tint: ColorFilter? = null,
    override val contentDescription: MNString = MNString.EMPTY,
    val crop: ContentScale = ContentScale.Fit,
) : ImageSource
