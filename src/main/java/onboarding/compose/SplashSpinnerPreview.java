/*
 * Previews the spinner used on the splash screen: a SpinnerComponent at SIZE_40 with the DEFAULT
 * style and null as its second argument. The whole group is skipped when the low two bits of
 * changed equal 2 and the composer can skip. A trace event wraps the drawing only while tracing is
 * active.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.spinner.SpinnerComponentKt;
import com.syrino.android.ui.compose.components.spinner.SpinnerSize;
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SplashSpinnerPreview implements Function2 {
    public static final SplashSpinnerPreview INSTANCE = new SplashSpinnerPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(570764217, intValue, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$SplashScreenKt.lambda-1.<anonymous> (SplashScreen.kt:115)");
            }
            // Size and style are fixed here, so the preview always shows the same spinner
            // regardless of the caller's flags.
            SpinnerComponentKt.SpinnerComponent(SpinnerSize.SIZE_40, null, SpinnerStyle.DEFAULT, composer, 6 | 384, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
