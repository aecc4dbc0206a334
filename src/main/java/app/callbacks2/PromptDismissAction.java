/*
 * Action that shows the dark loading dialog and then asks NetworkPresenter to dismiss a prompt.
 * The variants differ only in the boolean flag sent. The handler, prompt, success action and error
 * callback are passed through unchanged, so completion and errors are handled by those callbacks.
 */
package app.callbacks2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

public final class PromptDismissAction implements MNAction, Serializable {
    // 0 dismisses with false, anything else with true
    public final int variant;
    public final SubscriptionHandler subscriptionHandler;
    public final String prompt;
    public final MNAction successAction;
    public final ActionCallback errorConsumer;

    public PromptDismissAction(SubscriptionHandler subscriptionHandler, String prompt, MNAction successAction, ActionCallback errorConsumer, int variant) {
        this.variant = variant;
        this.subscriptionHandler = subscriptionHandler;
        this.prompt = prompt;
        this.successAction = successAction;
        this.errorConsumer = errorConsumer;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        switch (this.variant) {
            case 0:
                // The loading dialog is shown before the request starts, so it is up while the
                // dismissal is pending. Nothing here hides it.
                LoadingDialog.showDark();
                NetworkPresenter.dismissPrompt(this.subscriptionHandler, this.prompt, false, this.successAction, this.errorConsumer);
                return;
            default:
                LoadingDialog.showDark();
                NetworkPresenter.dismissPrompt(this.subscriptionHandler, this.prompt, true, this.successAction, this.errorConsumer);
                return;
        }
    }
}
