/*
 * Composable preview body that lays the footer out inside FooterPreviewScaffold. The default
 * footer preview fills the bottom bar and a shared box lambda forms the body. It uses the same
 * skip and trace steps as the footer previews.
 */
package onboarding.compose.footer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FooterScaffoldPreview implements Function2 {
    public static final FooterScaffoldPreview INSTANCE = new FooterScaffoldPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The group is skipped only when the low two bits equal 2 and the composer is skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2009125263, intValue, -1, "com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt.lambda-3.<anonymous> (ExternalOnboardingFooterComponent.kt:99)");
            }
            // The first lambda fills the bottom bar slot, and the second is the body. The trailing
            // 0 is the changed flags: nothing is known, so nothing is skipped.
            FooterPreviewScaffoldKt.FooterPreviewScaffold(ComposableLambdaKt.composableLambdaInstance(1170905429, true, ExternalOnboardingFooterPreview.INSTANCE), OnboardingFooterBoxLambdaAKt.getOnboardingFooterBoxLambdaA(), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
