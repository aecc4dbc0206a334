/*
 * Draws a preview of the vertical GalteTro list for the InfinitePreviewHost it was built with,
 * using a GalteTroModel built with the flags true, true and false. When Compose reports no change
 * and allows skipping, it skips the body. Otherwise it builds the model, remembers five callbacks
 * in two replace groups and hands them to VerticalGalteTroComponent. The three callbacks that wrap
 * the host are rebuilt whenever the host instance changes, while the other two are created once
 * and then reused.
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

public final class VerticalInfinitePreviewWithButton implements Function2 {
    public final InfinitePreviewHost host;

    public VerticalInfinitePreviewWithButton(InfinitePreviewHost infinitePreviewHost) {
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
            // Trace events are emitted only while a trace is in progress, and the start and end
            // calls must stay paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1171649894, changed, -1, "com.syrino.android.ui.compose.components.galtetro.VerticalInfinitePreviewWithButton.<anonymous> (GalteTroComponent.kt:432)");
            }
            InfinitePreviewHost infinitePreviewHost = this.host;
            // A new GalteTroModel is built on every pass that is not skipped; it is not
            // remembered.
            GalteTroModel galteTroModel = new GalteTroModel(infinitePreviewHost, true, true, false);
            composer.startReplaceGroup(-541030296);
            // changedInstance compares the host by identity with the one seen in the last
            // composition, so either a new host object or an empty slot creates a fresh
            // InfinitePreviewLoader.
            boolean changedInstance = composer.changedInstance(infinitePreviewHost);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new InfinitePreviewLoader(infinitePreviewHost, 0);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            // Remembered values are matched by their position inside the group, so the order of
            // these remember steps must not change between compositions.
            Object groupValue = MessageFormatter.rememberedValueInGroup(composer, -541055132);
            Composer.Companion companion = Composer.Companion;
            // Built only when the slot is still Empty, since it does not depend on the host.
            if (groupValue == companion.getEmpty()) {
                groupValue = new kotlin.text.s_2(3);
                composer.updateRememberedValue(groupValue);
            }
            Function1 function12 = (Function1) groupValue;
            composer.endReplaceGroup();
            // Each startReplaceGroup must be balanced by an endReplaceGroup. This second group
            // holds two host callbacks and one lambda that does not depend on the host.
            composer.startReplaceGroup(-541046037);
            boolean changedInstance2 = composer.changedInstance(infinitePreviewHost);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new InfinitePreviewCallback(infinitePreviewHost, 0);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function2 function2 = (Function2) rememberedValue2;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-541016014);
            boolean changedInstance3 = composer.changedInstance(infinitePreviewHost);
            Object rememberedValue3 = composer.rememberedValue();
            if (changedInstance3 || rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new InfinitePreviewCallback(infinitePreviewHost, 1);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function2 function22 = (Function2) rememberedValue3;
            Object groupValue2 = MessageFormatter.rememberedValueInGroup(composer, -540993212);
            if (groupValue2 == companion.getEmpty()) {
                groupValue2 = new kotlin.text.s_2(4);
                composer.updateRememberedValue(groupValue2);
            }
            Function1 function13 = (Function1) groupValue2;
            composer.endReplaceGroup();
            // The default mask 540 sets bits 2, 3, 4 and 9 (4+8+16+512), so the modifier,
            // arrangement, padding and list-state parameters take the component's defaults.
            GalteTroComponentKt.VerticalGalteTroComponent(galteTroModel, function1, null, null, null, function12, function2, function22, function13, null, composer, 100859904, 540);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
