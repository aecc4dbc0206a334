/*
 * Previews OnboardingLayout with its first two parameters passed as null and its content taken
 * from a lambda held by the layout's shared singleton holder. Like the other previews, it skips
 * the whole group when Compose reports nothing changed and the composer can skip. It wraps the
 * call in a trace event only while tracing is active.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$OnboardingLayoutKt;
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OnboardingLayoutPreview implements Function2 {
    public static final OnboardingLayoutPreview INSTANCE = new OnboardingLayoutPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of changed equal 2 and skipping is allowed, the layout is not
        // recomposed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(82173037, intValue, -1, "com.syrino.android.features.onboarding.external.screens.compose.ComposableSingletons$OnboardingLayoutKt.lambda-2.<anonymous> (OnboardingLayout.kt:52)");
            }
            // The content lambda comes from a shared singleton, so each recomposition passes the
            // same instance.
            OnboardingLayoutKt.OnboardingLayout(null, null, ComposableSingletons$OnboardingLayoutKt.INSTANCE.getLambda_1$app_amandaFrancesRelease(), composer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
