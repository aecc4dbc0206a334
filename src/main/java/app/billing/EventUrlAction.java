/*
 * Invokes the SwitchSupplier, then hands the event pass's external link to UrlUtil.handleUrl. The
 * follow-up it passes is an EventLinkAction that wraps the composite and the given action. The
 * kind only picks that follow-up's kind: 0 for kind 0, and 2 for any other kind.
 */
package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.components.events.EventInfoComposite;
import com.syrino.android.models.utils.UrlUtil;

import java.io.Serializable;

public final class EventUrlAction implements MNAction, Serializable {
    public final int kind;
    public final SwitchSupplier callback;
    public final EventInfoComposite composite;
    public final MNAction action;

    public EventUrlAction(SwitchSupplier switchSupplier, EventInfoComposite eventInfoComposite, MNAction mNAction, int i) {
        this.kind = i;
        this.callback = switchSupplier;
        this.composite = eventInfoComposite;
        this.action = mNAction;
    }

    @Override
    public final void runThrows() {
        MNAction action = this.action;
        EventInfoComposite composite = this.composite;
        SwitchSupplier callback = this.callback;
        switch (this.kind) {
            case 0:
                // Both branches read externalEventLink when the action runs, so the link used is
                // the one the event holds at that moment, not when the action was built.
                callback.invoke();
                UrlUtil.handleUrl(composite.getEvent().getEventPass().externalEventLink, false, false, new EventLinkAction(composite, action, 0));
                return;
            default:
                callback.invoke();
                UrlUtil.handleUrl(composite.getEvent().getEventPass().externalEventLink, false, false, new EventLinkAction(composite, action, 2));
                return;
        }
    }
}
