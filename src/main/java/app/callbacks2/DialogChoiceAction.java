/*
 * Dialog button action that hands a choice back through a consumer. Variant 0 passes a
 * SwitchCallback wrapping the dialog and leaves the dialog open. Every other variant passes an
 * integer choice and then dismisses the dialog.
 */
package app.callbacks2;

import app.dispatch.SwitchCallback;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

public final class DialogChoiceAction implements MNAction, Serializable {
    // 0 hands over a dialog callback, others report choice (variant - 1) and dismiss
    public final int variant;
    public final MNConsumer resultConsumer;
    public final LegacySmallDialog dialog;

    public DialogChoiceAction(MNConsumer resultConsumer, LegacySmallDialog dialog, int variant) {
        this.variant = variant;
        this.resultConsumer = resultConsumer;
        this.dialog = dialog;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        // In each non-zero branch the consumer is called before dismiss, so it runs while the
        // dialog is still showing.
        switch (this.variant) {
            case 0:
                this.resultConsumer.accept(new SwitchCallback(this.dialog, 19));
                return;
            case 1:
                this.resultConsumer.accept(0);
                this.dialog.dismiss();
                return;
            case 2:
                this.resultConsumer.accept(1);
                this.dialog.dismiss();
                return;
            case 3:
                this.resultConsumer.accept(2);
                this.dialog.dismiss();
                return;
            case 4:
                this.resultConsumer.accept(3);
                this.dialog.dismiss();
                return;
            case 5:
                this.resultConsumer.accept(4);
                this.dialog.dismiss();
                return;
            case 6:
                this.resultConsumer.accept(5);
                this.dialog.dismiss();
                return;
            case 7:
                this.resultConsumer.accept(6);
                this.dialog.dismiss();
                return;
            // Any variant outside 0 to 7 lands here and reports 7. Variant 8 gives 7, but so does
            // variant 12 or -1, so the variant - 1 rule holds only for 1 to 8.
            default:
                this.resultConsumer.accept(7);
                this.dialog.dismiss();
                return;
        }
    }
}
