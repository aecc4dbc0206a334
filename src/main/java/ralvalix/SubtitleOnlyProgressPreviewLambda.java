/*
 * A stateless singleton Compose lambda that renders CourseProgressComponent with a sample model
 * that has no title, only a subtitle, progress 0.1 and the first boolean set. Like the other
 * preview lambdas, it skips the group when the low changed bits equal 2 and the composer is
 * skipping. Otherwise it places trace events around the call when tracing is active, and it
 * returns Unit.
 */
package ralvalix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleOnlyProgressPreviewLambda implements Function2 {
    public static final SubtitleOnlyProgressPreviewLambda INSTANCE = new SubtitleOnlyProgressPreviewLambda();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1593300326, changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-4.<anonymous> (CourseProgressComponent.kt:369)");
            }

            // The null first argument leaves out the title, and 0.1f is the progress value shown.
            // The closing 0 and 2 mean no changed bits and a default for the null second argument.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(null, MNString.Companion.fromString("Only Subtitle"), null, 0.1f, true, false, false, false, false, null, null, null, false, null), null, composer, 0, 2);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
