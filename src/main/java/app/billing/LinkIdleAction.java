/*
 * Marks one LinkModel idle when run. Each kind does the same, and the kind only names the flow
 * that built the action.
 */
package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.LinkModel;

import java.io.Serializable;

public final class LinkIdleAction implements MNAction, Serializable {
    public final int kind;
    public final LinkModel model;

    public LinkIdleAction(LinkModel linkModel, int i) {
        this.kind = i;
        this.model = linkModel;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                // Event info details
                this.model.markIdle();
                return;
            case 1:
                // RSVP members list
                this.model.markIdle();
                return;
            // Every kind other than 0 or 1 lands here, so this branch and kind 1 behave the same.
            default:
                // RSVP members list
                this.model.markIdle();
                return;
        }
    }
}
