/*
 * Counterpart of the dark preview lambda that builds a debug ThemeData with the light button
 * theme. It wraps the build in its own replace group and returns the result. Trace events are sent
 * only while tracing is active.
 */
package app.theme.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class LightButtonThemePreview implements Function2 {

    public static final LightButtonThemePreview INSTANCE =
            new LightButtonThemePreview();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer $composer = (Composer) composerArg;

        // The group key is also the trace key, so keep both in step. changedArg needs to be a
        // Number only when tracing is active, because only the trace call casts it.
        $composer.startReplaceGroup(-1518232497);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1518232497,
                    ((Number) changedArg).intValue(),
                    -1,
                    "com.syrino.android.features.events.components.minieventcard.ComposableSingletons$MiniEventCardComponentKt.lambda-3.<anonymous>.<anonymous>.<anonymous> (MiniEventCardComponent.kt:122)");
        }

        ThemeData data = new DebugThemeDataBuilder().withLightButtonTheme()
                .build();

        // The end call uses the same check as the start call, so the trace events stay paired, and
        // the group is closed before returning.
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        $composer.endReplaceGroup();
        return data;
    }
}
