/*
 * Returns a legacy button component's model to idle. Every kind runs the same markIdle call, and
 * the kind only tells which flow created the action.
 */
package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import java.io.Serializable;

public final class ComponentIdleAction implements MNAction, Serializable {
    public final int kind;
    public final LegacyButtonComponent component;

    /**
     * The int is stored as kind without any check, and any value other than 0, 1 or 2 takes the
     * default branch.
     */
    public ComponentIdleAction(LegacyButtonComponent legacyButtonComponent, int i) {
        this.kind = i;
        this.component = legacyButtonComponent;
    }

    @Override
    public final void runThrows() {
        // Each case casts getModel() to LegacyButtonModel, so a component whose model is another
        // type would throw ClassCastException.
        BaseComponent component = this.component;
        switch (this.kind) {
            case 0:
                // Event info details
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            case 1:
                // Expired subscription: update payment
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            case 2:
                // Expired subscription: renew
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            default:
                // Past due payment
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
        }
    }
}
