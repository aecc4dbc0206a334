/*
 * Builds a debug ThemeData with the dark button theme and returns it as the invoke result, unlike
 * the preview lambdas, which return Unit. A new builder runs on every call, so nothing is cached
 * across recompositions. The build sits inside a replace group and, while tracing is active, a
 * trace event.
 */
package ui.compose.previews;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class DarkButtonThemeLambda implements Function2 {
    public static final DarkButtonThemeLambda INSTANCE = new DarkButtonThemeLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The group opens before the build and closes after it, and the value is returned only
        // after endReplaceGroup, which keeps the composer's group structure balanced.
        composer.startReplaceGroup(1371281799);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1371281799, changed, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-3.<anonymous>.<anonymous> (DateTitleComponent.kt:157)");
        }
        ThemeData themeData = new DebugThemeDataBuilder().withDarkButtonTheme().build();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return themeData;
    }
}
