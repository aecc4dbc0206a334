/*
 * Toggles an accordion host between open and closed, then runs a chained action: mode 0 opens it
 * and any other mode closes it. In both directions the open flag changes before the matching
 * listener fires, and the chained action runs last, so each of them sees the new state.
 */
package app.handlers;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.AccordionHostComponent;

import java.io.Serializable;

public final class AccordionToggleAction implements MNAction, Serializable {

    public final int mode;
    public final AccordionHostComponent component;
    public final MNAction action;

    public AccordionToggleAction(AccordionHostComponent component, MNAction mNAction, int mode) {
        this.mode = mode;
        this.component = component;
        this.action = mNAction;
    }

    @Override
    public final void runThrows() {
        switch (mode) {
            case 0: {
                AccordionHostComponent accordionHostComponent = this.component;
                accordionHostComponent.open = true;
                MNCallback.safeInvoke(accordionHostComponent.openedListener, accordionHostComponent);
                MNCallback.safeInvoke(this.action);
                return;
            }
            default: {
                AccordionHostComponent accordionHostComponent = this.component;
                // Closing drops the child views first, so the closed listener and the chained
                // action see an emptied host.
                accordionHostComponent.clearChildrenViews();
                accordionHostComponent.open = false;
                MNCallback.safeInvoke(accordionHostComponent.closedListener, accordionHostComponent);
                MNCallback.safeInvoke(this.action);
                return;
            }
        }
    }
}
