/*
 * Decides how to open an inline URL when invoked. Content that is not embedded goes to the
 * component's link handler. Embedded content without a provider, or without SSO, opens as an
 * external web page. SSO-enabled embeds either ask for data-sharing consent in a dialog or start a
 * token request through the JavaScript endpoint. Both SSO paths pass an EmbedTokenLauncher, which
 * later opens the URL with the token.
 */
package app.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal class EmbedLaunchAction(
    val embedded: Boolean,
    val providerName: String?,
    val dispatchHandler: JavaScriptEndpoint,
    val component: HtmlComponent,
    val inlineUrl: String,
    val useEmbedSso: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (embedded) {
            if (providerName != null) {
                val provider = EmbedProvider.fromName(providerName)
                // SSO is used only when the caller asked for it and the current network has the
                // DELPHI_INTEGRATION flag on; otherwise the URL opens without a token.
                if (useEmbedSso && Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.DELPHI_INTEGRATION)) {
                    val consentGiven = provider.checkUserConsent(User.current())
                    if (!consentGiven) {
                        // Mode 0 marks this launcher as the consent-dialog path, while the direct
                        // request below uses mode 1.
                        val onConsentCallback = EmbedTokenLauncher(provider, inlineUrl, 0)
                        SmallDialog(
                            content = composableLambdaInstance(
                                1265100181,
                                true,
                                ShareDataConsentDialog(
                                    provider = provider,
                                    tokenCallback = onConsentCallback,
                                    endpoint = dispatchHandler
                                )
                            ) as @Composable SmallDialogScope.() -> Unit
                        ).show()
                    } else {
                        dispatchHandler.launchProviderRequest(provider, EmbedTokenLauncher(provider, inlineUrl, 1))
                    }
                } else {
                    WebUiNavigator.external(url = inlineUrl).show()
                }
            } else {
                WebUiNavigator.external(url = inlineUrl).show()
            }
        } else {
            // If the component has no link handler, nothing happens.
            component.linkHandler?.accept(inlineUrl)
        }
    }
}
