/*
 * Composable body that draws one search result segment from a prepared model and supplies its
 * click callback. SearchResultSegmentLayoutLambda creates it inside the theme. The onClick
 * callback is remembered in the composer, so it survives recompositions and is rebuilt only when
 * the segment instance changes.
 */
package app.dispatch7;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.spaces.api.Segment;
import com.syrino.android.features.search.components.SearchResultSegmentComponentKt;
import com.syrino.android.features.search.models.SearchResultSegmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SearchResultSegmentContentLambda implements Function2 {
    public final SearchResultSegmentModel model;
    public final Segment segment;

    public SearchResultSegmentContentLambda(SearchResultSegmentModel searchResultSegmentModel, Segment segment) {
        this.model = searchResultSegmentModel;
        this.segment = segment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Number) p2).intValue();
        // When the low two bits of changed are 2 and the composer reports skipping, the whole
        // group is skipped and nothing is redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1798725406, changed, -1, "com.syrino.android.features.search.components.SearchResultSegmentComponent.onInitializeLayout.<anonymous>.<anonymous>.<anonymous> (SearchResultSegmentComponent.kt:104)");
            }
            composer.startReplaceGroup(92994508);
            Segment segment = this.segment;
            boolean changedInstance = composer.changedInstance(segment);
            Object rememberedValue = composer.rememberedValue();
            // The stored DispatchingSupplier is reused unless the segment differs by instance or
            // nothing has been stored yet, so the component keeps a stable callback between
            // passes.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new DispatchingSupplier(segment, 3);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            // The replace group opened before the remember step closes here, before the component
            // call, so the remembered slot stays in its own group.
            composer.endReplaceGroup();
            SearchResultSegmentComponentKt.SearchResultSegmentComponent(this.model, null, onClick, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
