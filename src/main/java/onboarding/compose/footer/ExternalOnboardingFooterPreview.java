/*
 * Composable preview body that draws the onboarding footer with a default model.
 * FooterScaffoldPreview wraps this singleton and uses it as the bottom-bar slot.
 */
package onboarding.compose.footer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterComponentKt;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExternalOnboardingFooterPreview implements Function2 {
    public static final ExternalOnboardingFooterPreview INSTANCE = new ExternalOnboardingFooterPreview();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed flags arrive boxed as a Number because of the generic Function2 signature.
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits equal 2 and the composer is skipping. For
        // example, changed 2 can skip, while changed 0 or 3 always recomposes.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // FooterScaffoldPreview passes this same key to composableLambdaInstance when it
                // wraps this lambda.
                ComposerKt.traceEventStart(1170905429, changed, -1, "com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt.lambda-1.<anonymous> (ExternalOnboardingFooterComponent.kt:101)");
            }
            ExternalOnboardingFooterComponentKt.ExternalOnboardingFooter(new ExternalOnboardingFooterModel(), composer, 6);
            // The end is checked under the same condition as the start, so trace events stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
