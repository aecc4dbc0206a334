package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.components.events.EventInfoComposite;
import com.syrino.android.ui.components.LinkModel;

import java.io.Serializable;

/**
 * Marks the link idle and then runs a SwitchSupplier on the composite. Kind 0 uses supplier kind 4,
 * and any other kind uses 5. The composites here redraw without layout animations, so the supplier
 * runs directly (no doWhileAnimationsDisabled wrapper is needed).
 */
public final class EventIdleAnimationAction implements MNAction, Serializable {
    public final int kind;
    public final LinkModel model;
    public final EventInfoComposite composite;

    public EventIdleAnimationAction(LinkModel linkModel, EventInfoComposite eventInfoComposite, int i) {
        this.kind = i;
        this.model = linkModel;
        this.composite = eventInfoComposite;
    }

    @Override
    public final void runThrows() {
        EventInfoComposite composite = this.composite;
        switch (this.kind) {
            case 0:
                // Idle is set first, so the link leaves its busy state even if the later work
                // throws.
                this.model.markIdle();
                new SwitchSupplier(composite, 4).invoke();
                return;
            default:
                this.model.markIdle();
                new SwitchSupplier(composite, 5).invoke();
                return;
        }
    }
}
