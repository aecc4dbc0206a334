/*
 * Singleton composable lambda that renders QuizResultsContent with fixed sample values and skips
 * its body under the same changed and skipping test as the other quiz lambdas. The Object overload
 * unboxes its arguments and returns Unit.INSTANCE.
 */
package jallezo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuizResultsLambda2 implements Function2 {
    public static final QuizResultsLambda2 INSTANCE = new QuizResultsLambda2();

    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // The trace start and end calls are each guarded by isTraceInProgress and bracket only
            // the content call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1087215399, changed, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-2.<anonymous> (QuizResultsComposite.kt:248)");
            }
            // This differs from the first quiz lambda in the seventh value, false instead of true,
            // and in both trailing flag ints, 224694 and 64.
            QuizResultsCompositeKt.QuizResultsContent("Quiz Title", 5, 10, 50, 50, true, false, composer, 224694, 64);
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
