/*
 * Runs one event action from an EventInfoComposite, chosen by the kind. Kind 0 opens a map at the
 * event's full location, and kind 1 opens the event's space on its chat feature. Kind 2 starts a
 * call through ZoomHandler with the event pass, and any other kind opens the pass's external link
 * in a browser.
 */
package app.billing;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.app.utils.ZoomHandler;
import com.syrino.android.features.feed.components.events.EventInfoComposite;
import com.syrino.android.features.midetec.data.OwnableSpaceFeature;
import com.syrino.android.utils.NavigationUtilsKt;

import java.io.Serializable;

public final class EventOptionAction implements MNAction, Serializable {
    public final int kind;
    public final SwitchSupplier callback;
    public final EventInfoComposite composite;

    public EventOptionAction(SwitchSupplier switchSupplier, EventInfoComposite eventInfoComposite, int i) {
        this.kind = i;
        this.callback = switchSupplier;
        this.composite = eventInfoComposite;
    }

    @Override
    public final void runThrows() {
        EventInfoComposite composite = this.composite;
        SwitchSupplier callback = this.callback;
        switch (this.kind) {
            // Every branch invokes the SwitchSupplier before its launch, so that step has already
            // happened even if the launch that follows throws.
            case 0:
                callback.invoke();
                AppUtil.launchMap(composite.getEvent().getFullLocation());
                return;
            case 1:
                callback.invoke();
                // Only the event's space tag id and the CHAT feature are passed, and the other
                // three arguments are null.
                NavigationUtilsKt.sendNavigationCommand(new NavigateToSpace(composite.getEvent().getSpaceTag().getId(), null, null,
                        OwnableSpaceFeature.CHAT));
                return;
            case 2:
                callback.invoke();
                ZoomHandler.startCall(composite.getEvent().getEventPass());
                return;
            default:
                callback.invoke();
                AppUtil.launchBrowser(composite.getEvent().getEventPass().externalEventLink);
                return;
        }
    }
}
