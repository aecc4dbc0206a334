/*
 * Supplies the theme's plain fill color through a Compose lambda taking a Composer and a changed
 * int, shared as the single INSTANCE. invoke reads the color from MNTheme inside a replace group
 * with a fixed key and traces only while tracing is active.
 */
package app.compose.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class UnselectedFillColorProvider implements Function2 {
    public static final UnselectedFillColorProvider INSTANCE = new UnselectedFillColorProvider();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // startReplaceGroup pairs with the endReplaceGroup below; both must run on every call, or
        // the Composer's group nesting is left unbalanced.
        composer.startReplaceGroup(-895539874);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-895539874, changed, -1, "com.syrino.android.app.component.button.ButtonRowStyle.<anonymous> (ButtonRowComponent.kt:120)");
        }
        long fill_0d7_KjU = MNTheme.INSTANCE.getColors(composer, 6).getFill_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return app.compose.buttons.ComposeValueBoxes.boxColor(fill_0d7_KjU);
    }
}
