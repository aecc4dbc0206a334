/*
 * Compose restart lambda that re-invokes one of two plan embedded-link composables with the
 * captured scope, model and change flags. Variant 0 recomposes PlanEmbeddedLinkComponent and any
 * other variant PlanEmbeddedLinkContent, and both get a changed mask built from the captured one.
 */
package milerix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope;
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlanEmbeddedLinkComposable implements Function2 {
    /**
     * 0 selects the component call; any other value selects the content call.
     */
    public final int variant;
    /**
     * Change-flag mask captured from the original composable call and replayed on each
     * re-invocation.
     */
    public final int changed;
    public final PlanEmbeddedLinkModel model;
    public final EmbeddedLinkScope scope;

    public PlanEmbeddedLinkComposable(EmbeddedLinkScope embeddedLinkScope, PlanEmbeddedLinkModel planEmbeddedLinkModel, int changed, int variant) {
        this.variant = variant;
        this.scope = embeddedLinkScope;
        this.model = planEmbeddedLinkModel;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        EmbeddedLinkScope embeddedLinkScope = this.scope;
        PlanEmbeddedLinkModel planEmbeddedLinkModel = this.model;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                // OR-ing 1 sets bit 0 before updateChangedFlags adjusts the mask; e.g. a captured
                // 6 becomes 7 first.
                PlanEmbeddedLinkComponentKt.PlanEmbeddedLinkComponent(embeddedLinkScope, planEmbeddedLinkModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                // Function2 must return a value, so Unit stands in for "no result".
                return Unit.INSTANCE;
            default:
                PlanEmbeddedLinkComponentKt.PlanEmbeddedLinkContent(embeddedLinkScope, planEmbeddedLinkModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
