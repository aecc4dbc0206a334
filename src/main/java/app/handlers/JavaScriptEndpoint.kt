/*
 * Receives calls from page script through methods marked as JavaScript interface entries and turns
 * them into actions on the hosting HtmlComponent. These actions run its window-loaded hook, open
 * an image dialog, launch a URL on the UI thread, or pass parsed video data to its consumer.
 * launchProviderRequest runs an EmbedSsoTokenFetch, built with the provider and the given string
 * callback, in the component's lifecycle scope.
 */
package app.handlers

import android.webkit.JavascriptInterface

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.ViewImageDialog

import kotlinx.coroutines.launch

import timber.log.Timber

internal class JavaScriptEndpoint(@JvmField internal val component: HtmlComponent) {
    fun launchProviderRequest(provider: EmbedProvider, block: (String) -> Unit) {
        component.lifecycleScope.launch { EmbedSsoTokenFetch(component, provider, block).fetch() }
    }

    @JavascriptInterface
    fun onWindowLoaded() {
        Timber.d("JS: Web Window Load Complete")
        component.model.onWebViewWindowLoaded?.run()
    }

    @JavascriptInterface
    fun openImage(filename: String?) {
        Timber.d("JS: Opening Image for URL: %s", filename)
        FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(filename!!))
    }

    @JavascriptInterface
    fun openInBrowser(url: String, useChromeCustomTab: Boolean, colorToolbarHex: String?, innerBrowser: Boolean) {
        // Script calls arrive off the main thread, so the launch is posted to the UI thread.
        AppUtil.runOnUiThread(
            EmbedLaunchAction(
                useChromeCustomTab,
                colorToolbarHex,
                this,
                component,
                url,
                innerBrowser
            )
        )
    }

    @JavascriptInterface
    fun openVideo(jsonSource: String?) {
        val callBack = component.videoSourceConsumer
        // Nothing happens when no consumer is set, the JSON is null, or it deserializes to null.
        if (callBack != null && jsonSource != null) {
            val sourceObj = jsonSource.deserializeInto(JSVideoSourceData::class.java)
            if (sourceObj != null) {
                callBack.accept(sourceObj)
            }
        }
    }
}
