/*
 * Turns a click on an RSVP button into an RSVP choice: kind 0 sends YES, kind 1 sends MAYBE and
 * any other kind sends NO. The choice goes to the owner's onRsvpSelected handler together with the
 * second component, and nothing happens when that handler is null.
 */
package app.billing;

import android.view.View;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.events.api.RsvpResponse;
import com.syrino.android.features.feed.components.events.EventRSVPComponent;

public final class RsvpClickListener implements View.OnClickListener {
    public final int kind;
    public final EventRSVPComponent owner;
    public final EventRSVPComponent component;

    public RsvpClickListener(EventRSVPComponent eventRSVPComponent, EventRSVPComponent eventRSVPComponent2, int i) {
        this.kind = i;
        this.owner = eventRSVPComponent;
        this.component = eventRSVPComponent2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The handler is read at click time, not at construction, so a handler assigned to
                // the owner later is still used.
                MNBiConsumer handler = this.owner.onRsvpSelected;
                if (handler != null) {
                    RsvpResponse response = RsvpResponse.YES;
                    // The owner supplies the handler, while the second component is what the
                    // handler receives, and the two may be the same object.
                    handler.accept(this.component, response);
                }
                return;
            }
            case 1: {
                MNBiConsumer handler = this.owner.onRsvpSelected;
                if (handler != null) {
                    RsvpResponse response = RsvpResponse.MAYBE;
                    handler.accept(this.component, response);
                }
                return;
            }
            default: {
                MNBiConsumer handler = this.owner.onRsvpSelected;
                if (handler != null) {
                    RsvpResponse response = RsvpResponse.NO;
                    handler.accept(this.component, response);
                }
                return;
            }
        }
    }
}
