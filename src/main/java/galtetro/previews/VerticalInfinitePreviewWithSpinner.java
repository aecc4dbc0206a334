/*
 * Draws a preview of the vertical GalteTro list for its InfinitePreviewHost, with a loader
 * callback and two lambdas that are created once, but with no content slots. When Compose reports
 * no change and allows skipping, it skips the body. Otherwise it builds the model, remembers the
 * three callbacks in one replace group and calls VerticalGalteTroComponent.
 */
package galtetro.previews;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ui.MessageFormatter;

public final class VerticalInfinitePreviewWithSpinner implements Function2 {
    public final InfinitePreviewHost host;

    public VerticalInfinitePreviewWithSpinner(InfinitePreviewHost infinitePreviewHost) {
        this.host = infinitePreviewHost;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Nothing changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(588411513, changed, -1, "com.syrino.android.ui.compose.components.galtetro.VerticalInfinitePreviewWithSpinner.<anonymous> (GalteTroComponent.kt:381)");
            }
            InfinitePreviewHost infinitePreviewHost = this.host;
            // The mask 6 sets bits 1 and 2 for Kotlin's default-argument constructor, so the
            // second and third parameters take their declared defaults. Only the host and the last
            // flag come from this call.
            GalteTroModel galteTroModel = new GalteTroModel(infinitePreviewHost, false, false, false, 6, null);
            composer.startReplaceGroup(-920746515);
            boolean changedInstance = composer.changedInstance(infinitePreviewHost);
            Object rememberedValue = composer.rememberedValue();
            // This loader uses tag 1 where the button preview uses 0. It is rebuilt when the host
            // instance changes or the slot is empty.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new InfinitePreviewLoader(infinitePreviewHost, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            Object groupValue = MessageFormatter.rememberedValueInGroup(composer, -920755095);
            Composer.Companion companion = Composer.Companion;
            if (groupValue == companion.getEmpty()) {
                groupValue = new kotlin.text.s_2(5);
                composer.updateRememberedValue(groupValue);
            }
            Function1 function12 = (Function1) groupValue;
            // Like the previous lambda, this one depends only on the slot being Empty, so it is
            // made once and reused; the slot order must stay fixed.
            Object groupValue2 = MessageFormatter.rememberedValueInGroup(composer, -920732951);
            if (groupValue2 == companion.getEmpty()) {
                groupValue2 = new kotlin.text.s_2(6);
                composer.updateRememberedValue(groupValue2);
            }
            Function1 function13 = (Function1) groupValue2;
            composer.endReplaceGroup();
            // The default mask 732 sets bits 2, 3, 4, 6, 7 and 9 (4+8+16+64+128+512). Besides the
            // modifier, arrangement, padding and list state, both content slots take the
            // component's defaults.
            GalteTroComponentKt.VerticalGalteTroComponent(galteTroModel, function1, null, null, null, function12, null, null, function13, null, composer, 100859904, 732);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
