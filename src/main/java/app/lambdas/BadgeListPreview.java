/*
 * Renders a single badge item inside a Compose group, as a Function2 that takes the Composer and
 * the changed-flags mask; the shared INSTANCE holds no state, so one object serves every call.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.badges.screens.BadgeListFragmentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BadgeListPreview implements Function2 {
    public static final BadgeListPreview INSTANCE = new BadgeListPreview();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body runs unless the low two bits of the mask equal 2 and the composer reports it
        // may skip; only then is the whole group skipped via skipToGroupEnd.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1544203069, changed, -1, "com.syrino.android.features.badges.screens.ComposableSingletons$BadgeListFragmentKt.lambda-1.<anonymous> (BadgeListFragment.kt:313)");
            }
            BadgeListFragmentKt.BadgeItem("FirstName", true, null, composer, 54, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
