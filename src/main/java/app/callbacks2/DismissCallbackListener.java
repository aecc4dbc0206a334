/*
 * Dialog dismiss listener that runs a stored action when the dialog goes away, ignoring the Intent
 * the dismissal supplies. Every variant runs the same action. Variants other than 6 skip a null
 * action, while variant 6 calls it unconditionally. So two instances with the same action behave
 * alike unless one uses variant 6.
 */
package app.callbacks2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

public final class DismissCallbackListener implements OnDialogDismissListener {
    public final int variant;
    /**
     * May be null for every variant except 6.
     */
    public final MNAction action;

    public DismissCallbackListener(int variant, MNAction action) {
        this.variant = variant;
        this.action = action;
    }

    @Override // com.syrino.android.app.callbacks.OnDialogDismissListener
    public final void onDismiss(Intent intent) {
        // Branches 0 to 5 and the default are identical, and only case 6 differs in null handling.
        // A change to dismiss behavior has to be repeated in each branch to keep them consistent.
        switch (this.variant) {
            case 0: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            case 1: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            case 2: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            case 3: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            case 4: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            case 5: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
            // There is no null check here, so constructing with variant 6 and a null action makes
            // onDismiss throw NullPointerException.
            case 6:
                this.action.run();
                return;
            default: {
                MNAction dismissAction = this.action;
                if (dismissAction != null) {
                    dismissAction.run();
                    return;
                }
                return;
            }
        }
    }
}
