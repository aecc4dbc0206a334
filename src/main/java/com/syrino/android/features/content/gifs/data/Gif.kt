package com.syrino.android.features.content.gifs.data

import com.syrino.android.data.json.gif.GifData
import java.io.Serializable

/** A GIF offered in the GIF picker: the provider's data, with the link that gets attached. */
class Gif private constructor(val gifData: GifData) : Serializable {

    /** The full-size GIF, which is what a draft uploads. */
    val gifUrl: String get() = gifData.originalUrl

    val previewUrl: String get() = gifData.previewUrl

    companion object {
        @JvmStatic
        fun create(data: GifData): Gif = Gif(data)
    }
}
