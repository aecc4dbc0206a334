package albetia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.components.drilldownselection.PreviewPageableModel;
import com.syrino.android.ui.components.search.SearchModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Preview body that shows DrilldownSelectionComponent backed by PreviewPageableModel.
 */
public final class DrilldownSelectionLambda1 implements Function2 {
    public static final DrilldownSelectionLambda1 INSTANCE = new DrilldownSelectionLambda1();

    public final void invoke(Composer composer, int i) {
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(708567388, i, -1, "com.syrino.android.ui.components.drilldownselection.ComposableSingletons$DrilldownSelectionComponentKt.lambda-1.<anonymous> (DrilldownSelectionComponent.kt:490)");
            }
            // startReplaceGroup and endReplaceGroup must stay balanced around the remember block,
            // or later groups read the wrong slots.
            composer.startReplaceGroup(1218098644);
            Object obj = composer.rememberedValue();
            // The model is built only on the first composition, when the slot still holds
            // Composer.Empty. Later recompositions get the same instance back, so its state
            // survives them.
            if (obj == Composer.Companion.getEmpty()) {
                obj = new DrilldownSelectionModel(new SearchModel(), PreviewPageableModel.INSTANCE);
                composer.updateRememberedValue(obj);
            }
            composer.endReplaceGroup();
            DrilldownSelectionComponentKt.DrilldownSelectionComponent((DrilldownSelectionModel) obj, null, null, null, null, composer, 6, 0x1e);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
