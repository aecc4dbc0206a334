package app.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.badges.screens.BadgeListFragmentKt;
import com.syrino.android.features.gamification.components.StreaksComponentKt;
import com.syrino.android.features.gamification.models.StreaksComponentModel;
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkLayoutKt;
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Stores the arguments of one composable call so it can be run again as a (Composer, Integer)
 * function.
 */
public final class ComposeLambdaWrapper implements Function2 {
    // Selects which composable invoke() re-runs.
    public final int kind;
    public final int changed;
    public final Object data;
    public final Object target;
    public final boolean flag;
    public final int defaults;

    /**
     * With kind 0, data must be a String; with kind 1, it must be a StreaksComponentModel. Both
     * kinds cast target to Function0.
     */
    public ComposeLambdaWrapper(Object obj, boolean z, Function0 function0, int i, int i2, int i3) {
        this.kind = i3;
        this.data = obj;
        this.target = function0;
        this.flag = z;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String str = (String) this.data;
                Function0 function0 = (Function0) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming Integer is unboxed but not used. The stored changed mask, with its
                // lowest bit set, goes through updateChangedFlags, and defaults is passed through
                // unchanged.
                BadgeListFragmentKt.BadgeItem(str, this.flag, function0, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                StreaksComponentModel streaksComponentModel = (StreaksComponentModel) this.data;
                Function0 function02 = (Function0) this.target;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                List list = StreaksComponentKt.streakList;
                StreaksComponentKt.StreaksComponent(streaksComponentModel, this.flag, function02, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                EmbeddedLinkScope embeddedLinkScope = (EmbeddedLinkScope) this.target;
                String str2 = (String) this.data;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                EmbeddedLinkLayoutKt.Thumbnail(embeddedLinkScope, str2, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor always sets kind 2, which reaches the default branch. That branch expects
     * target to be an EmbeddedLinkScope and data a String.
     */
    public ComposeLambdaWrapper(EmbeddedLinkScope embeddedLinkScope, String url, boolean z, int i, int i2) {
        this.kind = 2;
        this.target = embeddedLinkScope;
        this.data = url;
        this.flag = z;
        this.changed = i;
        this.defaults = i2;
    }
}
