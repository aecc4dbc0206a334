/*
 * Supplies the theme's header fill color through a Compose lambda taking a Composer and a changed
 * int, shared as the single INSTANCE. The lookup runs inside a replace group with its own fixed
 * key, and trace events are emitted only while tracing is active.
 */
package app.compose.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class HeaderFillColorProvider implements Function2 {
    public static final HeaderFillColorProvider INSTANCE = new HeaderFillColorProvider();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // startReplaceGroup must be matched by the endReplaceGroup below, because the Composer
        // tracks group nesting; the key separates this group's slot from others.
        composer.startReplaceGroup(708840697);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(708840697, changed, -1, "com.syrino.android.app.component.button.ButtonRowStyle.<anonymous> (ButtonRowComponent.kt:128)");
        }
        long fillHeaderTheme_0d7_KjU = MNTheme.INSTANCE.getColors(composer, 6).getFillHeaderTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return app.compose.buttons.ComposeValueBoxes.boxColor(fillHeaderTheme_0d7_KjU);
    }
}
