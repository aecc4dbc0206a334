/*
 * A stateless singleton Compose lambda that renders CourseNoContentComponent with a sample model:
 * a "no visible content" title and a hint to add content in a web browser. It follows the same
 * composer steps as the other preview lambdas. It skips the group when nothing changed, and
 * otherwise it places trace start and end events around the call when tracing is active.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoContentPreviewLambda implements Function2 {
    public static final NoContentPreviewLambda INSTANCE = new NoContentPreviewLambda();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Skip when nothing changed and the composer allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The key and label given to traceEventStart only name this event in a trace; they do
            // not change what is drawn.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-860122333, intValue, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseNoContentComponentKt.lambda-1.<anonymous> (CourseNoContentComponent.kt:75)");
            }

            MNString.Companion companion = MNString.Companion;
            // The closing 0 and 2 pass no changed bits and a defaults mask with bit 1 set, so the
            // null second argument uses its default.
            CourseNoContentComponentKt.CourseNoContentComponent(new CourseNoContentModel(companion.fromString("No Visible Content Here"), companion.fromString("Please add some content in your web browser to see it here.")), null, composer, 0, 2);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
