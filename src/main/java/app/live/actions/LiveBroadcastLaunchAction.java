/*
 * Deferred action that opens the live broadcast screen for a live space and its owning space.
 * Variant 0 starts it in caster mode and any other variant in viewer mode, each by a direct call
 * to the activity's companion starter.
 */
package app.live.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.features.live.context.LiveBroadcastActivity;

import java.io.Serializable;

public final class LiveBroadcastLaunchAction implements MNAction, Serializable {
    /**
     * 0 means caster; any other value, e.g. 1, means viewer.
     */
    public final int variant;
    /**
     * Passed unchanged to whichever starter runs.
     */
    public final LiveSpace liveSpace;
    public final OwnableSpace ownableSpace;

    public LiveBroadcastLaunchAction(LiveSpace liveSpace, OwnableSpace ownableSpace, int i) {
        this.variant = i;
        this.liveSpace = liveSpace;
        this.ownableSpace = ownableSpace;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.variant) {
            case 0:
                OwnableSpace ownableSpace = this.ownableSpace;
                LiveBroadcastActivity.Companion.startForCaster(this.liveSpace, ownableSpace);
                return;
            default:
                OwnableSpace ownableSpace2 = this.ownableSpace;
                LiveBroadcastActivity.Companion.startForViewer(this.liveSpace, ownableSpace2);
                return;
        }
    }
}
