/*
 * Composable body that draws a TitleComponent from a TitleModel built with false and
 * ColorStyle.DEFAULT. It passes the shared lambda from ComposableSingletons$SentVerifyEmailPopupKt
 * as the component's third argument and null for the other optional arguments. One shared INSTANCE
 * is used because nothing is captured.
 */
package app.migration.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailPopupKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitlePreviewLambda implements Function2 {
    public static final TitlePreviewLambda INSTANCE = new TitlePreviewLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer2 = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The group is skipped when the low two bits of changed are 2 and the composer can skip,
        // so changed = 6 (6 & 3 = 2) may skip, while changed = 1 always composes.
        if ((changed & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1488368496, changed, -1, "com.syrino.android.features.migration.screens.ComposableSingletons$SentVerifyEmailPopupKt.lambda-2.<anonymous> (SentVerifyEmailPopup.kt:71)");
            }
            TitleModel titleModel = new TitleModel(false, ColorStyle.DEFAULT);
            TitleComponentKt.TitleComponent(titleModel, null, ComposableSingletons$SentVerifyEmailPopupKt.INSTANCE.getLambda_1$app_amandaFrancesRelease(), null, null, null, null, composer2, 384, 122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
