/*
 * Finishes a deep link request and reports the outcome to a DeepLinkResult callback. The two
 * public constructors differ only in argument order, and that order fixes the mode. Both branches
 * first set the LaunchManager state to READY. Then a returned deep link goes back into
 * DeepLinkManager; otherwise the browser opens the fallback URL, or an unresolved or
 * endpoint-error result is reported.
 */
package app.deeplink

import app.callbacks.Function1Consumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LinkData
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber
import java.io.Serializable

// Mode 0 handles the fetched link data, any other mode handles the fetch error.
class DeepLinkCallback : MNConsumer<Any?>, Serializable
{
    // acceptThrows casts its argument by mode, so a value of the other mode's type throws
    // ClassCastException.
    val mode: Int
    val callback: (DeepLinkResult) -> Unit
    // When true, both failure paths open fallbackUrl and report success instead of a failure
    // result.
    val openBrowserFallback: Boolean
    val fallbackUrl: String

    private constructor(
        mode: Int,
        callback: (DeepLinkResult) -> Unit,
        openBrowserFallback: Boolean,
        fallbackUrl: String)
    {
        this.mode = mode
        this.callback = callback
        this.openBrowserFallback = openBrowserFallback
        this.fallbackUrl = fallbackUrl
    }

    // The overloads are told apart only by parameter order: the callback first selects mode 0.
    constructor(
        callback: (DeepLinkResult) -> Unit,
        openBrowserFallback: Boolean,
        fallbackUrl: String) : this(0, callback, openBrowserFallback, fallbackUrl)

    // The Boolean first selects mode 1, the error path.
    constructor(
        openBrowserFallback: Boolean,
        callback: (DeepLinkResult) -> Unit,
        fallbackUrl: String) : this(1, callback, openBrowserFallback, fallbackUrl)

    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?)
    {
        when (this.mode) {
            0 -> {
                val linkData: LinkData = o as LinkData
                // READY is set first in both modes, before any callback, further link handling or
                // browser launch.
                LaunchManager.changeState(LaunchManager.State.READY)

                // Apply the app scheme so the returned link can go through deep link handling
                val link: String = UrlUtil.applyScheme(linkData.link)
                if (UrlUtil.isDeepLink(link)) {
                    Timber.d("Get deep link success, continuing deep link handling with %s", link)
                    // Function1Consumer adapts the Kotlin callback to the consumer handleLink
                    // takes, and the same fallback flag and URL are passed on.
                    DeepLinkManager.handleLink(link, false, Function1Consumer({ result -> this.callback(result as DeepLinkResult) }, 12), this.openBrowserFallback, this.fallbackUrl)
                } else if (this.openBrowserFallback) {
                    Timber.d("Get deep link success but returned value is not expected, launching browser")
                    // The callback gets success before the browser opens, so with the fallback
                    // enabled the caller sees a handled link.
                    this.callback.invoke(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(this.fallbackUrl)
                } else {
                    Timber.d("Get deep link success but returned value is not expected, handling failed")
                    this.callback.invoke(DeepLinkResult.unresolved())
                }
            }
            else -> {
                val error = o as CommandError
                LaunchManager.changeState(LaunchManager.State.READY)
                if (this.openBrowserFallback) {
                    Timber.d("Get deep link error, launching browser")
                    this.callback.invoke(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(this.fallbackUrl)
                } else {
                    Timber.d("Get deep link error, handling failed")
                    // Without the fallback, the CommandError itself is carried in the result.
                    this.callback.invoke(DeepLinkResult.endpointError(error))
                }
            }
        }
    }

}
