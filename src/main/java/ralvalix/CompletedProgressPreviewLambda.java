/*
 * A stateless singleton Compose lambda that renders CourseProgressComponent with a sample model
 * for a finished course: a completion title and a subtitle about future material. invoke skips
 * when the changed bits and the composer allow it. Otherwise it wraps the component call in trace
 * start and end events when tracing is active, and it returns Unit either way.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CompletedProgressPreviewLambda implements Function2 {
    public static final CompletedProgressPreviewLambda INSTANCE = new CompletedProgressPreviewLambda();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of changed equal 2 and the composer reports skipping, the whole
        // group is skipped and nothing is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-508450336, changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-3.<anonymous> (CourseProgressComponent.kt:353)");
            }
            // The closing 0 and 2 pass no changed bits and a defaults mask with bit 1 set, so the
            // null second argument falls back to its default.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(MNString.Companion.fromString("You completed every lesson!"), MNString.Companion.fromString("We'll notify you when more material is available."), null, 0.0f, false, true, false, false, false, null, null, null, false, null), null, composer, 0, 2);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
