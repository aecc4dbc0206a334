package com.syrino.android.ui.components

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [GifPickerItemComponent]: one GIF of the picker (its preview and full-size links
 * and size), whether its preview has loaded or failed, and the screen it is picked on.
 */
class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>() {

    var gif: Gif? = null

    val analyticsContext = AnalyticsContext()

    var gifLoaded: Boolean = false

    var failedToLoad: Boolean = false

    /** Taps count only once the preview shows. */
    val isGifLoaded: Boolean get() = gifLoaded

    val originalUrl: String get() = gif?.gifData?.originalUrl.orEmpty()

    val previewUrl: String get() = gif?.gifData?.previewUrl.orEmpty()

    val previewWidth: Int get() = gif?.gifData?.width?.takeIf { it > 0 } ?: 1

    val previewHeight: Int get() = gif?.gifData?.height?.takeIf { it > 0 } ?: 1

    /** Width over height of the full-size GIF. */
    val originalAspectRatio: Float get() = previewWidth.toFloat() / previewHeight
}
