package com.syrino.android.features.media.data

import android.net.Uri
import com.syrino.android.models.utils.UrlUtil

/**
 * A link tapped in shown text: its URL, and whether it is one of the app's own links to a hashtag
 * (whose clicks are also counted as hashtag clicks).
 */
data class LinkInfo(val url: String) {

    /**
     * True for an app deep link whose host (the first part after the scheme) or a path segment is
     * "hashtag" or "hashtags".
     */
    val isHashtagDeeplink: Boolean
        get() = UrlUtil.isDeepLink(url) && Uri.parse(url).let { uri ->
            (listOfNotNull(uri.host) + uri.pathSegments).any { it == "hashtag" || it == "hashtags" }
        }
}
