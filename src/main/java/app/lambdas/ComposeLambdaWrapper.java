/*
 * Replays one of three composable calls with arguments captured at construction, as a Function2
 * taking a Composer and a changed mask. The kind field picks the call: 0 re-invokes BadgeItem, 1
 * StreaksComponent, and any other value Thumbnail. Each branch casts data and target to the types
 * its call needs, so the constructor used must match the kind.
 */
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

public final class ComposeLambdaWrapper implements Function2 {
    // Selects which composable invoke() re-runs.
    public final int kind;
    /**
     * Changed-flags mask of the captured call; invoke() ORs in bit 0 and passes the result through
     * updateChangedFlags instead of using the mask handed to invoke().
     */
    public final int changed;
    public final Object data;
    public final Object target;
    public final boolean flag;
    /**
     * Defaults mask forwarded unchanged to the replayed call.
     */
    public final int defaults;

    /**
     * Kinds 0 and 1 read target as a Function0 callback, which this constructor's parameter type
     * guarantees; the default branch instead expects an EmbeddedLinkScope.
     */
    public ComposeLambdaWrapper(Object data, boolean flag, Function0 target, int changed, int defaults, int kind) {
        this.kind = kind;
        this.data = data;
        this.target = target;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                String userName = (String) this.data;
                Function0 onBack = (Function0) this.target;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                BadgeListFragmentKt.BadgeItem(userName, this.flag, onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                StreaksComponentModel streaksComponentModel = (StreaksComponentModel) this.data;
                Function0 onClick = (Function0) this.target;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                List list = StreaksComponentKt.streakList;
                StreaksComponentKt.StreaksComponent(streaksComponentModel, this.flag, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                EmbeddedLinkScope embeddedLinkScope = (EmbeddedLinkScope) this.target;
                String thumbnailUrl = (String) this.data;
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                EmbeddedLinkLayoutKt.Thumbnail(embeddedLinkScope, thumbnailUrl, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind at 2, which invoke() routes to the default Thumbnail branch, with the link scope
     * as target and the URL as data.
     */
    public ComposeLambdaWrapper(EmbeddedLinkScope embeddedLinkScope, String url, boolean flag, int changed, int defaults) {
        this.kind = 2;
        this.target = embeddedLinkScope;
        this.data = url;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }
}
