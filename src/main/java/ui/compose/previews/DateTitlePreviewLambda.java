/*
 * Previews date title components laid out in a wrapping FlowRow with 4 dp padding and 4 dp spacing
 * both along and between rows. The row content is a lambda taken from the component's shared
 * singleton holder, so each pass passes the same content instance. The whole group is skipped when
 * the low two bits of changed equal 2 and the composer can skip. A trace event wraps the layout
 * only while tracing is active.
 */
package ui.compose.previews;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DateTitlePreviewLambda implements Function2 {
    public static final DateTitlePreviewLambda INSTANCE = new DateTitlePreviewLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1118286947, intValue, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-4.<anonymous> (DateTitleComponent.kt:143)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // This one value feeds the padding and both spacings, so changing it moves all three
            // together. For example, 8 would give 8 dp padding and 8 dp gaps in both directions.
            float f = 4;
            Modifier modifier = PaddingKt.padding_3ABfNKs(companion, Dp.constructor_impl(f));
            Arrangement arrangement = Arrangement.INSTANCE;
            // The first arrangement sets the gap between items in a row and the second sets the
            // gap between rows. Both are built from the same 4 dp value.
            FlowLayoutKt.FlowRow(modifier, arrangement.spacedBy_0680j_4(Dp.constructor_impl(f)), arrangement.spacedBy_0680j_4(Dp.constructor_impl(f)), 0, 0, null, ComposableSingletons$DateTitleComponentKt.INSTANCE.getLambda_3$app_amandaFrancesRelease(), composer, 1573302, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
