/*
 * Holds the arguments of one QuizResultsHeader call (title, first-place person id, color, changed
 * flags and default mask) and replays that call when invoked with a Composer. The typed invoke
 * does the work, while the Object overload casts the composer, unboxes the int and returns
 * Unit.INSTANCE.
 */
package jallezo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.quiz.components.QuizResultsCompositeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuizResultsCompositeCall implements Function2 {
    public final String $firstPlacePersonId;
    public final String $quizTitle;
    public final int $$changed;
    public final long $color;
    public final int $$default;

    /**
     * The parameter order differs from the call. QuizResultsHeader receives quizTitle,
     * firstPlacePersonId and color, followed by the composer and the two flag ints.
     */
    public QuizResultsCompositeCall(long color, String quizTitle, int changed, int defaults, String firstPlacePersonId) {
        this.$quizTitle = quizTitle;
        this.$firstPlacePersonId = firstPlacePersonId;
        this.$color = color;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    public final void invoke(Composer composer, int changed) {
        // The incoming changed is ignored. ORing 1 into the captured flags sets Compose's force bit so
        // the re-run does not skip, and $$default is passed through unchanged.
        QuizResultsCompositeKt.QuizResultsHeader(this.$quizTitle, this.$firstPlacePersonId, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
