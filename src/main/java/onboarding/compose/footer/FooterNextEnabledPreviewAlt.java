/*
 * Composable preview body that draws the onboarding footer with a model built from (true, true).
 * FooterScaffoldLastPreview places this singleton in its bottom-bar slot.
 */
package onboarding.compose.footer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterComponentKt;
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FooterNextEnabledPreviewAlt implements Function2 {
    public static final FooterNextEnabledPreviewAlt INSTANCE = new FooterNextEnabledPreviewAlt();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The group is skipped only when the low two bits equal 2 and the composer is skipping.
        // For example, 2 can skip, while 0 recomposes.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // FooterScaffoldLastPreview passes this same key to composableLambdaInstance when
                // it wraps this lambda.
                ComposerKt.traceEventStart(212157871, intValue, -1, "com.syrino.android.features.onboarding.external.component.compose.ComposableSingletons$ExternalOnboardingFooterComponentKt.lambda-7.<anonymous> (ExternalOnboardingFooterComponent.kt:138)");
            }
            // A new model is built on each composition that is not skipped.
            ExternalOnboardingFooterComponentKt.ExternalOnboardingFooter(new ExternalOnboardingFooterModel(true, true), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
