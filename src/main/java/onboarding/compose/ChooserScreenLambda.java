/*
 * Captures the arguments of one ChooserButton call so that Compose can run that call again on
 * recomposition. invoke receives the composer and replays the call with the same title, icon,
 * button text, modifier and click handler. The changed flags are recomputed on every replay, while
 * the default-argument mask is passed through unchanged.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChooserScreenLambda implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final int $iconRes;
    public final MNString $buttonText;
    public final Function0<Unit> $onClick;
    public final Modifier $onClickModifier;
    public final MNString $subtitle;
    public final MNString $title;

    /**
     * The subtitle field is always set to null here, and invoke does not pass it on to
     * ChooserButton.
     */
    public ChooserScreenLambda(MNString title, int iconRes, MNString buttonText, Modifier modifier, Function0<Unit> onClick, int changed, int defaultFlags) {
        this.$title = title;
        this.$iconRes = iconRes;
        this.$buttonText = buttonText;
        this.$onClickModifier = modifier;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$default = defaultFlags;
        this.$subtitle = null;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // Sets the lowest bit of the captured flags before updateChangedFlags, as Compose restart
        // lambdas do, which marks the replayed call as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChooserScreenKt.ChooserButton(this.$title, this.$iconRes, this.$buttonText, this.$onClickModifier, this.$onClick, (Composer) composerArg, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
