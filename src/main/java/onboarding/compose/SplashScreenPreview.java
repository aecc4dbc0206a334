/*
 * Previews SplashScreen with isCompact and showLogo both false and no onDone callback. It skips
 * the group when Compose reports no change and the composer can skip. Otherwise it draws the
 * screen, wrapped in a trace event only while tracing is active.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.screens.compose.SplashScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SplashScreenPreview implements Function2 {
    public static final SplashScreenPreview INSTANCE = new SplashScreenPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2003024557, changed, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$SplashScreenKt.lambda-2.<anonymous> (SplashScreen.kt:162)");
            }
            // A null onDone means no completion callback is supplied for the preview.
            SplashScreenKt.SplashScreen(false, false, null, composer, 0, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
