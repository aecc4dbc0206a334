/*
 * Returns the heading4 text style from the current MNTheme typography. The read sits inside a
 * replace group, so the style comes from whatever theme is composing around the call. A trace
 * event wraps it only while tracing is active.
 */
package ui.compose.previews;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileHeadingStyle implements Function2 {
    public static final DateTileHeadingStyle INSTANCE = new DateTileHeadingStyle();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-1885570196);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1885570196, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:43)");
        }
        // Reading typography through the composer ties the result to the ambient theme, so a
        // different surrounding theme yields a different style.
        MNTextStyle heading4 = MNTheme.INSTANCE.getTypography(composer, 6).getHeading4();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The group is closed before returning, so the caller's group nesting stays balanced even
        // though this lambda returns a value.
        composer.endReplaceGroup();
        return heading4;
    }
}
