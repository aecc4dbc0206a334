package app.webui.callbacks

import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil

/**
 * @param action 0 goes back, 1 goes forward, 2 opens the current URL, anything else reloads
 */
val WebNavigationAction: (Int, WebFragment) -> () -> Unit = { action, fragment ->
    {
        // Any value outside 0..2, including negatives, reloads the page.
        when (action) {
            0 -> fragment.webView.goBack()
            1 -> fragment.webView.goForward()
            // The URL is handed to UrlUtil rather than loaded in webView.
            2 -> UrlUtil.handleUrl(fragment.webView.url)
            else -> fragment.webView.reload()
        }
    }
}
