/*
 * Singleton composable lambda that renders DrilldownSelectionComponent with a model built from a
 * new SearchModel and PreviewPageableModel.INSTANCE. The model is stored in the composition slot
 * with rememberedValue and updateRememberedValue, so recomposition reuses the same instance. The
 * Object overload unboxes its arguments and forwards them to the typed invoke.
 */
package albetia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.components.drilldownselection.PreviewPageableModel;
import com.syrino.android.ui.components.search.SearchModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrilldownSelectionLambda1 implements Function2 {
    public static final DrilldownSelectionLambda1 INSTANCE = new DrilldownSelectionLambda1();

    public final void invoke(Composer composer, int changed) {
        // Example: with changed 2 and a skipping composer, control goes straight to
        // skipToGroupEnd. With changed 0 or 3 the body always runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(708567388, changed, -1, "com.syrino.android.ui.components.drilldownselection.ComposableSingletons$DrilldownSelectionComponentKt.lambda-1.<anonymous> (DrilldownSelectionComponent.kt:490)");
            }
            // The remembered model sits in its own replace group, which must be closed by
            // endReplaceGroup before the component call.
            composer.startReplaceGroup(1218098644);
            Object model = composer.rememberedValue();
            // getEmpty() marks a slot with nothing remembered yet, so the model is built only on
            // the first composition.
            if (model == Composer.Companion.getEmpty()) {
                model = new DrilldownSelectionModel(new SearchModel(), PreviewPageableModel.INSTANCE);
                composer.updateRememberedValue(model);
            }
            composer.endReplaceGroup();
            DrilldownSelectionComponentKt.DrilldownSelectionComponent((DrilldownSelectionModel) model, null, null, null, null, composer, 6, 0x1e);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
