/*
 * Renders the body of a share-data consent dialog for an embed provider, with a title and subtitle
 * from the provider followed by a Cancel and a Share gutter action. A remembered
 * MutableState<Boolean> flag starts false and is read on each pass. Its value is passed as the
 * last GutterActions argument, and the same state object is also passed into the share handler.
 * The incoming change flags decide whether the body is skipped. The decline and share handlers are
 * cached in remembered slots and rebuilt only when the objects they capture change.
 */
package app.handlers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.actions.ActionInvoker
import app.compose.util.runComposable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal class ShareDataConsentDialog(
    private val provider: EmbedProvider,
    private val tokenCallback: EmbedTokenLauncher,
    private val endpoint: JavaScriptEndpoint,
) : Function3<SmallDialogScope, Composer, Int, Unit> {
    override fun invoke(
        smallDialogScope: SmallDialogScope,
        composer: Composer,
        i: Int,
    ) {
        // Compose change flags: 4 marks a changed scope, 2 an unchanged one
        var changed = i
        // An empty mask 6 means the scope's state is unknown, so it is compared here and 4
        // (changed) or 2 (unchanged) is added.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(smallDialogScope)) 4 else 2
        }
        // When the masked flags equal 18 and the composer is skipping, the whole body is skipped
        // and the earlier output stays in place.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1265100181,
                    changed,
                    -1,
                    "com.syrino.android.ui.components.HtmlComponent.JavaScriptEndpoint.showShareDataConsentDialog.<anonymous> (HtmlComponent.kt:334)"
                )
            }
            composer.startReplaceGroup(-1416134962)
            var rememberedState = composer.rememberedValue()
            // This slot has no key inputs, so the flag is created false once and kept across
            // recompositions of this group.
            if (rememberedState == Composer.Empty) {
                rememberedState = mutableStateOf(false)
                composer.updateRememberedValue(rememberedState)
            }
            val autoAccept = rememberedState as MutableState<Boolean>
            composer.endReplaceGroup()

            // Title and Subtitle run as composable bodies on this composer.
            composer.runComposable { smallDialogScope.Title(provider.consentTitle) }
            composer.runComposable { smallDialogScope.Subtitle(provider.consentMessage) }
            val cancelText = MNString.fromStringRes(R.string.cancel)
            val shareText = MNString.fromStringRes(R.string.share_consent_button_text)
            // The flag is read during composition, so a later write to it schedules this body to
            // run again.
            val autoAcceptValue = autoAccept.value
            val style = SecondGutterStyle.Primary
            // The decline action is remembered until the provider or the token callback changes
            composer.startReplaceGroup(-1416124191)
            val declineInputsChanged = composer.changedInstance(provider) or composer.changed(tokenCallback)
            var declineAction = composer.rememberedValue()
            if (declineInputsChanged || declineAction == Composer.Empty) {
                declineAction = ActionInvoker(provider, tokenCallback, 4)
                composer.updateRememberedValue(declineAction)
            }
            val onDecline = declineAction as () -> Unit
            composer.endReplaceGroup()
            // The share action is remembered until the provider, the endpoint or the token callback changes
            composer.startReplaceGroup(-1416095914)
            // Each changed call runs because or does not short-circuit. The share handler captures
            // the same autoAccept state object, which stays stable because its slot is never
            // reset.
            val shareInputsChanged = composer.changedInstance(provider) or
                composer.changed(endpoint) or
                composer.changed(tokenCallback)
            var shareAction = composer.rememberedValue()
            if (shareInputsChanged || shareAction == Composer.Empty) {
                shareAction = ShareEmailConsentAction(provider, endpoint, autoAccept, tokenCallback)
                composer.updateRememberedValue(shareAction)
            }
            val onShare = shareAction as () -> Unit
            composer.endReplaceGroup()
            // The Cancel and Share gutter actions run as a composable body on this composer; Share
            // is enabled by the flag read above.
            composer.runComposable {
                smallDialogScope.GutterActions(
                    cancelText,
                    onDecline,
                    shareText,
                    onShare,
                    style,
                    autoAcceptValue
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
