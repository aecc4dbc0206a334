package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppSessionResult;

import java.io.Serializable;

/**
 * Reports a dialog choice or a finished step to one consumer: kind 1 confirms (true), kind 17
 * reports a successful session step, and kinds 0, 12, 13 and 14 (cancel, or the OK of an error
 * dialog) report false.
 */
public final class ConfirmChoiceAction implements MNAction, Serializable {
    public final int kind;
    public final MNConsumer consumer;

    public ConfirmChoiceAction(int kind, MNConsumer consumer) {
        this.kind = kind;
        this.consumer = consumer;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.kind) {
            case 1:
                this.consumer.accept(true);
                return;
            case 17:
                this.consumer.accept(AppSessionResult.success());
                return;
            default:
                this.consumer.accept(false);
        }
    }
}
