/*
 * Wraps an MNAction so it can be handed to anything that takes a Runnable, and hands that action
 * to MNCallback.safeInvoke when run is called.
 */
package app.auth;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.managers.AppUtil;

public final class AppUtilTask implements Runnable {
    /**
     * Selects the branch taken in run; value 0 and the default branch each pass action to
     * MNCallback.safeInvoke.
     */
    public final int caseIndex;
    public final MNAction action;

    public AppUtilTask(int caseIndex, MNAction action) {
        this.caseIndex = caseIndex;
        this.action = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.caseIndex;
        MNAction action = this.action;
        switch (index) {
            case 0:
                AppUtil appUtil = AppUtil.INSTANCE;
                MNCallback.safeInvoke(action);
                return;
            default:
                AppUtil appUtil2 = AppUtil.INSTANCE;
                MNCallback.safeInvoke(action);
                return;
        }
    }
}
