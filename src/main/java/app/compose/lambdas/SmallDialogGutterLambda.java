/*
 * Acts as a Compose Function2 that, each time it is invoked with a Composer, calls GutterActions
 * on the dialog scope with two button texts, two click callbacks, two enabled flags and the second
 * button's style, all fixed at construction. p1 is checked but not used, and the stored flags are
 * adjusted before the call.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Calls {@link BaseSmallDialogScopeImpl#GutterActions} again with the captured arguments.
 */
public final class SmallDialogGutterLambda implements Function2 {
    private final boolean firstEnabled;
    private final MNString firstText;
    private final boolean secondEnabled;
    private final MNString secondText;
    private final BaseSmallDialogScopeImpl scope;
    private final Function0 onFirstClick;
    private final Function0 onSecondClick;
    private final SecondGutterStyle secondGutterStyle;
    /**
     * These are the flags from the original call. invoke ORs in 1 before updateChangedFlags, so 8
     * goes in as 9.
     */
    private final int changedFlags;

    public SmallDialogGutterLambda(BaseSmallDialogScopeImpl scope, MNString firstText, Function0 onFirstClick,
            boolean firstEnabled, MNString secondText, Function0 onSecondClick, SecondGutterStyle secondGutterStyle,
            boolean secondEnabled, int changedFlags) {
        this.scope = scope;
        this.firstText = firstText;
        this.onFirstClick = onFirstClick;
        this.firstEnabled = firstEnabled;
        this.secondText = secondText;
        this.onSecondClick = onSecondClick;
        this.secondGutterStyle = secondGutterStyle;
        this.secondEnabled = secondEnabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be the Composer. On the following line p1 is unboxed only as a check and its
        // value is ignored, so a null p1 throws NullPointerException.
        Composer it = (Composer) p0;
        ((Integer) p1).intValue();
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The arguments follow the constructor's order with the scope as receiver, and the
        // Composer and adjusted flags come last.
        this.scope.GutterActions(firstText, onFirstClick, firstEnabled, secondText, onSecondClick, secondGutterStyle, secondEnabled, it, i);
        return Unit.INSTANCE;
    }
}
