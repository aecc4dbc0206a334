package jallezo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless composable body, so the single INSTANCE is reused for every call.
 */
public final class QuizResultsLambda1 implements Function2 {
    public static final QuizResultsLambda1 INSTANCE = new QuizResultsLambda1();

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer reports
        // skipping. In that case skipToGroupEnd keeps the slot table aligned.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                // Reached only while tracing is active, and must stay paired with the
                // traceEventEnd below.
                ComposerKt.traceEventStart(781736274, changed, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-1.<anonymous> (QuizResultsComposite.kt:232)");
            }
            QuizResultsCompositeKt.QuizResultsContent("Quiz Title", 5, 10, 50, 50, true, true, composer, 1797558, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
