/*
 * Runs an intent action chosen by kind, as a no-argument function. Kind 0 starts the intent as an
 * activity. Every other kind sets the launch state to READY and routes the intent as a deep link,
 * taking a "link" extra first and otherwise the data URI. Data links that carry a "link_click_id"
 * query are left alone. Network-domain links are either parked in LaunchManager.pendingIntent
 * while launch is deferred, or resolved through LaunchManager with an IntentCallback. Other links
 * go straight to DeepLinkManager, and a link that was handled is stripped from the intent.
 */
package app.live.actions

import android.content.Intent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isNotNull
import com.syrino.android.models.utils.UrlUtil
import deeplink.IntentCallback
import timber.log.Timber

/**
 * kind only separates 0, which starts the activity, from every other value, which takes the
 * deep-link path.
 */
class IntentHandler(
    private val kind: Int,
    val intent: Intent
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> AppUtil.startActivity(intent)
            else -> {
                Timber.d("Intent was not a Branch IO Link. Trying to handle " +
                        "Intent as regular Deep Link (Second)."
                )
                // This is set before any branch below, so it also happens when the intent holds
                // nothing to handle.
                LaunchManager.changeState(LaunchManager.State.READY)
                // A "link" extra takes precedence, and the data URI is not examined when the extra
                // is present.
                if (intent.hasExtra("link")) {
                    Timber.d("Attempting to handle Deep Link from Notification.")
                    if (DeepLinkManager.handleLink(
                            intent.getStringExtra("link")
                        )
                    ) {
                        // The extra is removed only when handleLink reports success; on false it
                        // stays on the intent.
                        intent.removeExtra("link")
                    }
                } else {
                    if (intent.data.isNotNull()) {
                        Timber.d("Attempting to handle Deep Link from Intent.")
                        // Data carrying a link_click_id query is only logged and stays on the
                        // intent untouched.
                        if (UrlUtil.hasUrlQuery(intent.data?.toString(), "link_click_id", true)) {
                            Timber.d("Link contains a Branch IO Click ID. Not Handling as Intent Link.")
                        } else {
                            if (UrlUtil.isNetworkDomainLink(intent.data!!.toString())) {
                                Timber.d("Link has network domain and requires service call " +
                                        "to process."
                                )
                                if (LaunchManager.shouldDeferLaunch()) { // we are deferring the
                                    // intent handling
                                    Timber.d("Deferring intent handling.")
                                    // The copy carries only the data URI and, when present, the
                                    // source extra; no other extras or action are copied.
                                    val deferredIntent = Intent()
                                    deferredIntent.data = intent.data
                                    if (IntentUtil.isFromMNSource(intent)) {
                                        IntentUtil.addMNSourceExtra(deferredIntent)
                                    }
                                    LaunchManager.pendingIntent = deferredIntent
                                    // The original loses its link and source extra, so the link
                                    // now lives only in the pending copy.
                                    intent.data = null
                                    IntentUtil.removeMNSourceExtra(intent)
                                } else {
                                    // The intent is passed with its data intact, and the same
                                    // intent goes into an IntentCallback of kind 3.
                                    LaunchManager.resolveDeepLink(
                                        intent,
                                        IntentCallback(3, intent)
                                    )
                                }
                            } else {
                                // For example, an intent marked by isFromMNSource is handled with
                                // showLoadingDialog = false; the back stack is never cleared here.
                                if (DeepLinkManager.handleLink(
                                        intent.data!!.toString(),
                                        clearBackStack = false,
                                        showLoadingDialog = !IntentUtil.isFromMNSource(intent)
                                    )
                                ) {
                                    // Data and source extra are cleared only when handleLink
                                    // returns true.
                                    intent.data = null
                                    IntentUtil.removeMNSourceExtra(intent)
                                }
                            }
                        }
                    } else {
                        Timber.d("Nothing to handle in intent.")
                    }
                }
            }
        }
    }
}
