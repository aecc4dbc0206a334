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

public final class QuizResultsLambda3 implements Function2 {
    public static final QuizResultsLambda3 INSTANCE = new QuizResultsLambda3();

    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1965175650, changed, -1, "com.syrino.android.features.quiz.components.ComposableSingletons$QuizResultsCompositeKt.lambda-3.<anonymous> (QuizResultsComposite.kt:263)");
            }
            // This differs from the first quiz lambda in the fifth value, 60 instead of 50, and in
            // the sixth, false instead of true. The flag ints 1797558 and 0 are the same as in
            // that lambda.
            QuizResultsCompositeKt.QuizResultsContent("Quiz Title", 5, 10, 50, 60, false, true, composer, 1797558, 0);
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
