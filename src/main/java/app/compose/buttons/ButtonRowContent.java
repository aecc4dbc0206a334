/*
 * Replays one of two button-row composables with arguments captured at creation, acting as a
 * Compose restart lambda that takes a Composer and a changed int. Each constructor fixes variant:
 * the one taking a ButtonRowStyle sets 0, and invoke then calls ButtonRowComponent; the one taking
 * a Function0 sets 1, and invoke then calls SelectableButtonRowComponent. Both paths reuse the
 * same captured fields and differ only in what they read from styleOrAction and in argument order.
 */
package app.compose.buttons;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.syrino.android.app.component.button.ButtonRowComponentKt;
import com.syrino.android.app.component.button.ButtonRowStyle;
import com.syrino.android.app.component.button.SelectableButtonRowComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonRowContent implements Function2 {

    // 0 renders a ButtonRowComponent, otherwise a SelectableButtonRowComponent
    public final int variant;

    public final Function0 onClick;

    public final Modifier modifier;

    // ButtonRowStyle for variant 0, Function0 otherwise
    public final Object styleOrAction;

    public final boolean enabled;

    public final Arrangement.Horizontal horizontalArrangement;

    public final Alignment.Vertical verticalAlignment;

    public final Shape shape;

    public final Function1 onItemClick;

    public final Function3 content;

    /**
     * Changed-flags bitmask captured from the original call; invoke ignores the value of the
     * changed argument it receives and derives fresh flags from this field instead.
     */
    public final int changed;

    /**
     * Passed unchanged as the last argument of whichever composable invoke calls.
     */
    public final int defaults;

    /**
     * Builds the selectable variant; the action is stored in styleOrAction so that invoke's
     * default branch can cast it back to Function0.
     */
    public ButtonRowContent(Function0 onClick, Modifier modifier, Function0 action, boolean enabled, Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, Shape shape, Function1 onItemClick, Function3 content, int changed, int defaults) {
        this.variant = 1;
        this.onClick = onClick;
        this.modifier = modifier;
        this.styleOrAction = action;
        this.enabled = enabled;
        this.horizontalArrangement = horizontalArrangement;
        this.verticalAlignment = verticalAlignment;
        this.shape = shape;
        this.onItemClick = onItemClick;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any variant other than 0 takes the default branch, which casts styleOrAction to
        // Function0, so variant and the stored object must agree or the cast throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                ButtonRowStyle buttonRowStyle = (ButtonRowStyle) this.styleOrAction;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The lowest bit is set before updateChangedFlags, following the Compose
                // convention that marks a restarted call as forced so the callee recomposes
                // instead of skipping.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ButtonRowComponentKt.ButtonRowComponent(this.onClick, this.modifier, this.shape, this.enabled, buttonRowStyle, this.horizontalArrangement, this.verticalAlignment, this.onItemClick, this.content, composer, changedFlags, this.defaults);
                return Unit.INSTANCE;
            default:
                Function0 action = (Function0) this.styleOrAction;
                Composer selectableComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int selectableChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Shape is passed seventh here but third to ButtonRowComponent, so the two
                // argument lists are not interchangeable.
                SelectableButtonRowComponentKt.SelectableButtonRowComponent(this.onClick, this.modifier, action, this.enabled, this.horizontalArrangement, this.verticalAlignment, this.shape, this.onItemClick, this.content, selectableComposer, selectableChangedFlags, this.defaults);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds variant 0, storing the ButtonRowStyle in styleOrAction for the cast in invoke's first
     * branch.
     */
    public ButtonRowContent(Function0 onClick, Modifier modifier, Shape shape, boolean enabled, ButtonRowStyle buttonRowStyle, Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment, Function1 onItemClick, Function3 content, int changed, int defaults) {
        this.variant = 0;
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
        this.enabled = enabled;
        this.styleOrAction = buttonRowStyle;
        this.horizontalArrangement = horizontalArrangement;
        this.verticalAlignment = verticalAlignment;
        this.onItemClick = onItemClick;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }
}
