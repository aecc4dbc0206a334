/*
 * Deferred action that closes the stored LiveBroadcastActivity when run. Both switch branches call
 * finish on that activity, so the variant does not change what happens.
 */
package app.live.actions;

import android.app.Activity;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.live.context.LiveBroadcastActivity;

import java.io.Serializable;

public final class LiveBroadcastFinishAction implements MNAction, Serializable {
    /**
     * Selects the branch in runThrows; every value leads to the same finish call.
     */
    public final int variant;
    public final LiveBroadcastActivity activity;

    public LiveBroadcastFinishAction(LiveBroadcastActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        int i = this.variant;
        // The activity is held as a plain Activity so finish can be called on it.
        Activity activity = this.activity;
        switch (i) {
            case 0:
                LiveBroadcastActivity.Companion companion = LiveBroadcastActivity.Companion;
                activity.finish();
                return;
            default:
                LiveBroadcastActivity.Companion companion2 = LiveBroadcastActivity.Companion;
                activity.finish();
                return;
        }
    }
}
