/*
 * Captures the arguments of one SplashScreen call so that Compose can replay it on recomposition.
 * invoke receives the composer and repeats the call with the captured compact and logo flags and
 * done callback. Fresh changed flags are derived on each replay, and the default-argument mask is
 * passed through unchanged.
 */
package onboarding.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.onboarding.external.screens.compose.SplashScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplashScreenLambda implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final boolean $isCompact;
    public final Function0<Unit> $onDone;
    public final boolean $showLogo;

    public SplashScreenLambda(boolean isCompact, boolean showLogo, Function0<Unit> onDone, int changed, int defaultFlags) {
        this.$isCompact = isCompact;
        this.$showLogo = showLogo;
        this.$onDone = onDone;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // Sets the lowest bit of the captured flags before updateChangedFlags, as Compose restart
        // lambdas do, so the replayed call is treated as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SplashScreenKt.SplashScreen(this.$isCompact, this.$showLogo, this.$onDone, (Composer) composerArg, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
