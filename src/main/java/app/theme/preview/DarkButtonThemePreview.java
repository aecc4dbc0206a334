/*
 * Compose lambda that builds a debug ThemeData with the dark button theme and returns it. The
 * build runs inside a replace group whose start and end calls must stay paired. Trace events are
 * sent only while tracing is active.
 */
package app.theme.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.theme.data.ThemeData;
import com.syrino.android.ui.compose.DebugThemeDataBuilder;

import kotlin.jvm.functions.Function2;

public final class DarkButtonThemePreview implements Function2 {

    public static final DarkButtonThemePreview INSTANCE =
            new DarkButtonThemePreview();

    @Override
    public Object invoke(Object composerArg, Object changedArg){
        androidx.compose.runtime.Composer $composer = (Composer) composerArg;

        // The same key goes to traceEventStart, so keep the two in step. changedArg is cast to
        // Number only while tracing.
        $composer.startReplaceGroup(740026360);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(740026360, ((Number) changedArg).intValue(),
                    -1,
                    "com.syrino.android.features.events.components.minieventcard.ComposableSingletons$MiniEventCardComponentKt.lambda-3.<anonymous>.<anonymous>.<anonymous> (MiniEventCardComponent.kt:142)");
        }

        ThemeData data = new DebugThemeDataBuilder().withDarkButtonTheme()
                .build();

        // The end call uses the same check as the start call, so the trace events stay paired, and
        // the group is closed before the value is returned.
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        $composer.endReplaceGroup();
        return data;
    }
}
