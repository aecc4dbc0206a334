/*
 * Renders the body of an email-verification consent dialog inside a small dialog scope. It shows a
 * title and subtitle from the embed provider, then a Cancel and a Verify gutter action. The
 * incoming Compose change flags decide whether the whole body is skipped. Otherwise both click
 * handlers are kept in remembered slots and rebuilt only when their inputs change, so the gutter
 * actions get the same handler objects across recompositions.
 */
package app.handlers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.actions.ActionInvoker
import app.compose.util.runComposable

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal class EmailVerificationDialog(
    private val provider: EmbedProvider,
    private val component: HtmlComponent,
    private val callback: ShareEmailConsentAction,
) : Function3<SmallDialogScope, Composer, Int, Unit> {
    override fun invoke(smallDialogScope: SmallDialogScope, composer: Composer, i: Int) {
        // Compose change flags: 4 marks a changed scope, 2 an unchanged one
        var changed = i
        // When neither bit of mask 6 is set, the caller gave no verdict on the scope, so it is
        // compared here; for example, i = 0 with an unchanged scope gives changed = 2.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(smallDialogScope)) 4 else 2
        }
        // The body is skipped only when the masked flags equal 18 and the composer allows
        // skipping; with changed = 2 the masked value is 2, so the body still runs.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -466719584,
                    changed,
                    -1,
                    "com.syrino.android.ui.components.HtmlComponent.JavaScriptEndpoint.showEmailVerificationDialog.<anonymous> (HtmlComponent.kt:389)"
                )
            }
            // Title and Subtitle run as composable bodies on this composer.
            composer.runComposable { smallDialogScope.Title(provider.consentAndVerifyTitle) }
            composer.runComposable { smallDialogScope.Subtitle(provider.consentAndVerifyMessage) }
            val cancelText = MNString.Companion.fromStringRes(com.syrino.android.R.string.Cancel)
            // The dismiss action is remembered until the scope changes
            composer.startReplaceGroup(995299895)
            // Only the pattern 4 counts as a changed scope; changed = 2 keeps the stored dismiss
            // action.
            val scopeChanged = (changed and 0xe) == 4
            var dismissAction = composer.rememberedValue()
            // Composer.Empty means this slot holds nothing yet, as on first composition.
            if (scopeChanged || dismissAction == Composer.Empty) {
                dismissAction = DialogDismissAction(smallDialogScope, 0)
                composer.updateRememberedValue(dismissAction)
            }
            val onDismiss = dismissAction as () -> Unit
            composer.endReplaceGroup()
            val verifyText = MNString.Companion.fromStringRes(com.syrino.android.R.string.verify_email_button)
            // The verify action is remembered until the component or the callback changes
            composer.startReplaceGroup(995307176)
            // The non-short-circuit or makes both comparisons run on every pass, so neither
            // input's stored value is skipped.
            val inputsChanged = composer.changedInstance(component) or composer.changed(callback)
            var verifyAction = composer.rememberedValue()
            if (inputsChanged || verifyAction == Composer.Empty) {
                verifyAction = ActionInvoker(component, callback, 3)
                composer.updateRememberedValue(verifyAction)
            }
            val onVerify = verifyAction as () -> Unit
            composer.endReplaceGroup()
            // The Cancel and Verify gutter actions run as a composable body on this composer.
            composer.runComposable {
                smallDialogScope.GutterActions(
                    cancelText,
                    onDismiss,
                    verifyText,
                    onVerify,
                    SecondGutterStyle.Primary
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
