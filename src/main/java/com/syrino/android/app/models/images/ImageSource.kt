package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString

/**
 * Where an image shown in Compose comes from (a URL, a drawable resource or a bitmap), with the
 * text that describes it for accessibility.
 */
sealed interface ImageSource
{
    val contentDescription: MNString
}
