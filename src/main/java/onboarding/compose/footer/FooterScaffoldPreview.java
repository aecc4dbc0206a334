package onboarding.compose.footer;

import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A preview that places the footer lambdas in a Material Scaffold on the theme's surface color.
 */
public final class FooterScaffoldPreview implements Function2 {
    public static final FooterScaffoldPreview INSTANCE = new FooterScaffoldPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When nothing changed and skipping is allowed, the earlier output is reused.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2009125263, intValue, -1, "com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt.lambda-3.<anonymous> (ExternalOnboardingFooterComponent.kt:99)");
            }
            ComposableSingletons$ExternalOnboardingFooterComponentKt composableSingletons$ExternalOnboardingFooterComponentKt = ComposableSingletons$ExternalOnboardingFooterComponentKt.INSTANCE;
            // The first lambda fills the bottom bar slot, and the second is the body. The trailing
            // ints are the compiler's change and default flags, so keep them in step with the
            // argument list.
            ScaffoldKt.Scaffold_27mzLpw(null, null, null, composableSingletons$ExternalOnboardingFooterComponentKt.getLambda_1$app_amandaFrancesRelease(), null, null, 0, false, null, false, null, 0.0F, 0L, 0L, 0L, MNTheme.INSTANCE.getColors(composer, 6).getSurface_0d7_KjU(), 0L, composableSingletons$ExternalOnboardingFooterComponentKt.getLambda_2$app_amandaFrancesRelease(), composer, 3072, 12582912, 98295);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
