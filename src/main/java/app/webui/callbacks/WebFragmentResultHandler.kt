package app.webui.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/**
 * Handles an unhandled back press for [WebFragment]: goes back in [WebFragment.webView]'s history
 * if it can, otherwise leaves the Web UI.
 */
val WebFragmentResultHandler = { fragment: WebFragment ->
    MNConsumer<Boolean> { isHandled ->
        if(!isHandled) {
            // Web history is used first, so back steps through pages before the app screen is
            // left.
            if (fragment.webView.canGoBack()) {
                Timber.d("Going back to previous WebUI screen")
                fragment.webView.goBack()
            } else {
                // No extra back stack entries, pop it back to the previous app level screen
                Timber.d("No WebUI screen to go back too, invoking handleBackPressed()")
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}

/**
 * Aborts the Web UI launch when a deep link could not be handled, otherwise marks it as handled.
 */
val WebDeepLinkResultHandler = { fragment: WebFragment ->
    MNConsumer<DeepLinkResult> { result ->
        if (!result.isSuccess) {
            Timber.d("Failed to handle the deep link: ${result.originalError}")
            // hasHandledDeepLink stays unchanged on failure.
            fragment.handleLoadFailure(fragment)
        } else {
            fragment.hasHandledDeepLink = true
        }
    }
}

/**
 * Goes back in [WebFragment.webView]'s history for an unhandled back press, or leaves the Web UI
 * when there is nothing to go back to. The navigation state is updated whenever the Web UI stays.
 */
val WebBackResultHandler = { fragment: WebFragment ->
    MNConsumer<Boolean> { result ->
        if (!result) {
            if (fragment.webView.canGoBack()) {
                Timber.d("Navigating Web UI Back...")
                fragment.webView.goBack()
                // History just changed, so back/forward state is refreshed; the popped branch
                // skips this because the Web UI is left.
                fragment.updateBackIcon()
            } else {
                Timber.d("Popping Web UI...")
                FragmentNavigator.handleBackPressed()
            }
        } else {
            // A back press handled elsewhere may still change the page, so the state is refreshed
            // here too.
            fragment.updateBackIcon()
        }
    }
}

/**
 * Fills the token into the payload's target URL and loads it.
 */
val WebTokenHandler = { fragment: WebFragment ->
    MNConsumer<String> { token ->
        val url: String = UrlUtil.fillPlaceholderMuat(fragment.payload.targetUrl, token)
        // The placeholder in targetUrl is replaced with the token before loading.
        fragment.loadUrlWithHeaders(url)
    }
}

/**
 * Aborts the Web UI launch when authorization failed.
 */
val WebAuthorizationErrorHandler = { fragment: WebFragment ->
    MNConsumer<CommandError> { error ->
        Timber.d("Aborting Web UI Launch: Authorization Failure: ${error.message}")
        fragment.handleLoadFailure(fragment)
    }
}
