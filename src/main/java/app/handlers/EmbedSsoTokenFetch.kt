/*
 * Fetches an embed SSO token for the current network and the given provider in a suspending call.
 * It then posts the result, with the onToken callback, to the UI thread through an ActionInvoker
 * in mode 2.
 */
package app.handlers

import app.actions.ActionInvoker
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.ui.components.HtmlComponent

class EmbedSsoTokenFetch(
    val component: HtmlComponent, val provider: EmbedProvider,
    val onToken: (String) -> Unit,
) {
    /**
     * Async method to fetch Embed SSO token for specified provider.
     */
    suspend fun fetch() {
        val result = component.embedSsoTokenService.getEmbedSsoToken(
            Network.current().id,
            provider.name
        )
        AppUtil.runOnUiThread(ActionInvoker(result, onToken, 2))
    }
}
