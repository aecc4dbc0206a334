/*
 * Marks one LegacyButtonModel idle. All three branches do the same, and the kind records only
 * which screen created the action.
 */
package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.LegacyButtonModel;

import java.io.Serializable;

public final class LegacyButtonIdleAction implements MNAction, Serializable {
    public final int kind;
    public final LegacyButtonModel model;

    /**
     * The model is not checked for null, so a null model fails with NullPointerException only when
     * the action runs.
     */
    public LegacyButtonIdleAction(LegacyButtonModel legacyButtonModel, int i) {
        this.kind = i;
        this.model = legacyButtonModel;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                // Event info details
                this.model.markIdle();
                return;
            case 1:
                // Subscription cancel settings
                this.model.markIdle();
                return;
            // Any kind other than 0 or 1, including negative values, ends here.
            default:
                // Plan settings
                this.model.markIdle();
                return;
        }
    }
}
