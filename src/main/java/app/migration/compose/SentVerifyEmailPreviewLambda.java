/*
 * Composable body that shows SentVerifyEmailScreen with a fixed sample address and two remembered
 * callbacks. It captures no state, so one shared INSTANCE serves every use. On each call it either
 * skips the group or remembers its callbacks and then invokes the screen.
 */
package app.migration.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.callbacks.ComposeCallbackAction;
import ui.MessageFormatter;

import com.syrino.android.features.migration.screens.SentVerifyEmailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SentVerifyEmailPreviewLambda implements Function2 {
    public static final SentVerifyEmailPreviewLambda INSTANCE = new SentVerifyEmailPreviewLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping:
        // changed = 2 with skipping on reaches skipToGroupEnd, while changed = 0 always composes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-227059631, changed, -1, "com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailScreenKt.lambda-1.<anonymous> (SentVerifyEmailScreen.kt:113)");
            }
            // Must stay paired with endReplaceGroup below so the remembered slots keep stable
            // positions across recompositions.
            composer.startReplaceGroup(-552596212);
            Object rememberedValue = composer.rememberedValue();
            // Empty marks the first composition, and the new callback is stored so later
            // recompositions reuse the same instance instead of allocating another.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ComposeCallbackAction(19);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onContinue = (Function0) rememberedValue;
            Object rememberedValue2 = MessageFormatter.rememberedValueInGroup(composer, -552595188);
            if (rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new ComposeCallbackAction(20);
                composer.updateRememberedValue(rememberedValue2);
            }
            composer.endReplaceGroup();
            SentVerifyEmailScreenKt.SentVerifyEmailScreen("email@address.com", onContinue, (Function0) rememberedValue2, false, composer, 3510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
