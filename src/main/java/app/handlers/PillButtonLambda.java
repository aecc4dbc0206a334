/*
 * Composable body that draws a pill button with theme padding, a remembered click action and a
 * shared content lambda; one INSTANCE serves every caller.
 */
package app.handlers;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.ui.components.ComposableSingletons$PillButtonKt;
import com.syrino.android.ui.components.PillButtonKt;

import app.audio.DialogActionLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* compiled from: PillButton.kt */
public final class PillButtonLambda implements Function2 {

    public static final PillButtonLambda INSTANCE = new PillButtonLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped when the low two bits of changed read 2 and the composer allows
        // skipping, as with changed 2; changed 3 draws the button.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1603438049, changed, -1, "com.syrino.android.ui.components.ComposableSingletons$PillButtonKt.lambda-2.<anonymous> (PillButton.kt:70)");
            }
            // Padding comes from the theme's spacing100 value, read through the composer each time
            // the body runs.
            Modifier modifier = PaddingKt.padding_3ABfNKs(Modifier.Companion, MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing100_D9Ej5fM());
            // The replace group plus the remembered-value check create the click action once, on
            // first composition. Later recompositions get the same instance back, so PillButton
            // receives a stable function.
            composer.startReplaceGroup(232551066);
            Object rememberedValue = composer.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new DialogActionLambda(16);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            // Shape and padding are passed as null; the content is the shared singleton lambda.
            PillButtonKt.PillButton((Function0) rememberedValue, modifier, null, null, ComposableSingletons$PillButtonKt.INSTANCE.getLambda_1$app_amandaFrancesRelease(), composer, 24582, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
