package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load as coilLoad
import com.syrino.android.contexts.MBApplication

/**
 * Loads the image at [url] into this view with the application's image loader.
 */
fun ImageView.load(url: String?) = load(url, null as Drawable?)

/**
 * Loads the image at [url], showing [placeholder] until it arrives (and if it fails).
 */
fun ImageView.load(url: String?, placeholder: Drawable?) {
    coilLoad(url, MBApplication.imageLoader) {
        placeholder(placeholder)
        error(placeholder)
    }
}

/**
 * Loads the image at [url], showing the [placeholderRes] drawable or colour until it arrives.
 */
fun ImageView.load(url: String?, @DrawableRes placeholderRes: Int) {
    coilLoad(url, MBApplication.imageLoader) {
        placeholder(placeholderRes)
        error(placeholderRes)
    }
}

/**
 * Loads the image at [url] over [placeholderRes], fading it in when [crossfade] is set, and runs
 * [onLoaded] once the load has ended (loaded or failed).
 */
fun ImageView.load(url: String?, @DrawableRes placeholderRes: Int, crossfade: Boolean, onLoaded: () -> Unit) {
    coilLoad(url, MBApplication.imageLoader) {
        placeholder(placeholderRes)
        error(placeholderRes)
        crossfade(crossfade)
        listener(
            onSuccess = { _, _ -> onLoaded() },
            onError = { _, _ -> onLoaded() },
        )
    }
}
