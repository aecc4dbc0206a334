/*
 * When called with a token, opens the inline URL as an external web page carrying that SSO token
 * and the embed provider; EmbedLaunchAction creates it with mode 0 or 1.
 */
package app.handlers

import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.features.webui.WebUiNavigator

class EmbedTokenLauncher(
    val provider: EmbedProvider,
    val inlineUrl: String,
    val mode: Int,
) : (String) -> Unit {
    override fun invoke(token: String) {
        when (mode) {
            0 -> WebUiNavigator.external(ssoToken = token, embedProvider = provider, url = inlineUrl).show()
            else -> WebUiNavigator.external(ssoToken = token, embedProvider = provider, url = inlineUrl).show()
        }
    }
}
