/*
 * Composable body that draws nothing. When Compose allows it, the body jumps to the group end;
 * otherwise it only opens and closes a trace event while tracing is on. One shared INSTANCE serves
 * every caller.
 */
package app.handlers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: GenericComposeComponentAdapter.kt */
public final class GenericComposeLambda implements Function2 {
    public static final GenericComposeLambda INSTANCE = new GenericComposeLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping needs the low two bits of changed to read 2 and the composer to permit it.
        // Changed 2 or 6 skips when skipping is allowed, while changed 1 or 3 runs the body.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1559451937, changed, -1, "com.syrino.android.ui.components.ComposableSingletons$GenericComposeComponentAdapterKt.lambda-1.<anonymous> (GenericComposeComponentAdapter.kt:8)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
