/*
 * Supplies two composable bodies of LocationDrilldownFragment as Function2 values over (Composer,
 * changed flags), chosen by kind. Kind 0 reads the drilldown model from the fragment's view model
 * and shows LocationDrilldownScreen with a remembered reference to the view model's
 * onLocationSelected. Any other kind renders the fragment's title slot. Both branches skip their
 * body when Compose reports no change and allows skipping, and they emit trace events only while
 * tracing is active.
 */
package location.compose;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.json.LocationData;
import com.syrino.android.features.location.screens.ComposableSingletons$LocationDrilldownFragmentKt;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import references.LocationSelectedReference;

public final class DrilldownComposables implements Function2 {
    // 0: screen content, otherwise: title slot content
    public final int kind;
    /**
     * Read only inside invoke, so the view model is fetched at composition time rather than when
     * this object is built.
     */
    public final LocationDrilldownFragment fragment;

    /**
     * The fragment comes first and the kind second; only 0 selects the screen branch.
     */
    public DrilldownComposables(LocationDrilldownFragment locationDrilldownFragment, int i) {
        this.kind = i;
        this.fragment = locationDrilldownFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Nothing changed and the composer allows skipping
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1738396163, changed, -1, "com.syrino.android.features.location.screens.LocationDrilldownFragment.Screen.<anonymous> (LocationDrilldownFragment.kt:133)");
                    }
                    LocationDrilldownFragment locationDrilldownFragment = this.fragment;
                    // getViewModel() is called twice: the drilldown model is passed straight to
                    // the screen, while the view model itself is the key for the remembered
                    // reference.
                    DrilldownSelectionModel<LocationData> drilldownModel = locationDrilldownFragment.getViewModel().getDrilldownModel();
                    LocationDrilldownFragmentModel viewModel = locationDrilldownFragment.getViewModel();
                    composer.startReplaceGroup(202359880);
                    // The reference is rebuilt only when the view model instance changes, so the
                    // screen keeps receiving the same Function0 across recompositions.
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // The arguments name the target method and its JVM descriptor
                        // onLocationSelected()V, a no-argument void method bound to viewModel.
                        // That is why the result can be cast to Function0.
                        rememberedValue = new LocationSelectedReference(0, viewModel, LocationDrilldownFragmentModel.class, "onLocationSelected", "onLocationSelected()V", 0, 23);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    // Passing 0 as the changed flags marks no parameter as known to be unchanged.
                    LocationDrilldownScreenKt.LocationDrilldownScreen(drilldownModel, (Function0) ((KFunction) rememberedValue), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                // The same skip rule as the screen branch: the low two bits equal 2 and the
                // composer allows skipping.
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-976829249, changed2, -1, "com.syrino.android.features.location.screens.LocationDrilldownFragment.TitleComponentSlot.<anonymous> (LocationDrilldownFragment.kt:78)");
                    }
                    // The title bar (back, title, action; spacing150 / spacing050 padding) as the
                    // fragment's Kotlin title slot draws it.
                    this.fragment.TitleComponentSlot(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
