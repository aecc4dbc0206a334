/*
 * Builds a debug ThemeData with the light button theme and returns it from invoke, instead of Unit
 * as the preview lambdas do. A new builder is used on each call, so no theme object is reused
 * across recompositions. The build runs inside a replace group and, only while tracing is active,
 * a trace event.
 */
package ui.compose.previews;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class LightButtonThemeLambda implements Function2 {
    public static final LightButtonThemeLambda INSTANCE = new LightButtonThemeLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Opening the group before the build and closing it before the return keeps the composer's
        // groups balanced around the returned value.
        composer.startReplaceGroup(-335045488);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-335045488, changed, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-3.<anonymous>.<anonymous> (DateTitleComponent.kt:149)");
        }
        ThemeData themeData = new DebugThemeDataBuilder().withLightButtonTheme().build();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return themeData;
    }
}
