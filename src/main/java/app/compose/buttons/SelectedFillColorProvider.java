/*
 * Supplies the theme's selected-fill color through a Compose lambda taking a Composer and a
 * changed int, shared as the single INSTANCE. invoke reads the color from MNTheme inside a replace
 * group with a fixed key and traces only while tracing is active.
 */
package app.compose.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class SelectedFillColorProvider implements Function2 {
    public static final SelectedFillColorProvider INSTANCE = new SelectedFillColorProvider();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-464623073);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-464623073, changed, -1, "com.syrino.android.app.component.button.ButtonRowStyle.<anonymous> (ButtonRowComponent.kt:121)");
        }
        long fillSelected_0d7_KjU = MNTheme.INSTANCE.getColors(composer, 6).getFillSelected_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The color arrives as a raw long and is boxed so that it can leave through the
        // Object-typed invoke.
        return app.compose.buttons.ComposeValueBoxes.boxColor(fillSelected_0d7_KjU);
    }
}
