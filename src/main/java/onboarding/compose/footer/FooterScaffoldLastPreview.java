package onboarding.compose.footer;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A scaffold preview like the others here, but it uses lambdas 7 and 8.
 */
public final class FooterScaffoldLastPreview implements Function2 {
    public static final FooterScaffoldLastPreview INSTANCE = new FooterScaffoldLastPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When nothing changed and skipping is allowed, the earlier output is reused.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(679373621, intValue, -1, "com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt.lambda-9.<anonymous> (ExternalOnboardingFooterComponent.kt:136)");
            }
            ComposableSingletons$ExternalOnboardingFooterComponentKt composableSingletons$ExternalOnboardingFooterComponentKt = ComposableSingletons$ExternalOnboardingFooterComponentKt.INSTANCE;
            // Lambda 7 is the bottom bar and lambda 8 is the body. The trailing ints are the
            // compiler's change and default flags, so keep them in step with the arguments.
            ScaffoldKt.Scaffold_27mzLpw(null, null, null, composableSingletons$ExternalOnboardingFooterComponentKt.getLambda_7$app_amandaFrancesRelease(), null, null, 0, false, null, false, null, 0.0F, 0L, 0L, 0L, MNTheme.INSTANCE.getColors(composer, 6).getSurface_0d7_KjU(), 0L, composableSingletons$ExternalOnboardingFooterComponentKt.getLambda_8$app_amandaFrancesRelease(), composer, 3072, 12582912, 98295);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
