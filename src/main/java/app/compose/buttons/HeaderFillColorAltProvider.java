/*
 * Supplies the theme's header fill color through a Compose lambda taking a Composer and a changed
 * int, shared as the single INSTANCE. invoke reads the color from MNTheme inside a replace group
 * with a fixed key and emits trace events only while tracing is active.
 */
package app.compose.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class HeaderFillColorAltProvider implements Function2 {
    public static final HeaderFillColorAltProvider INSTANCE = new HeaderFillColorAltProvider();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(743664634);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(743664634, changed, -1, "com.syrino.android.app.component.button.ButtonRowStyle.<anonymous> (ButtonRowComponent.kt:129)");
        }
        long fillHeaderTheme_0d7_KjU = MNTheme.INSTANCE.getColors(composer, 6).getFillHeaderTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The color arrives as a raw long and is boxed because invoke must return an Object.
        return app.compose.buttons.ComposeValueBoxes.boxColor(fillHeaderTheme_0d7_KjU);
    }
}
