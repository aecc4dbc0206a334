/*
 * Callback bound to a SentVerifyEmailPopup whose variant picks its job: 0 builds the view-model
 * factory from the popup's sent_to argument, and any other value asks the popup's view model to
 * send the verification email.
 */
package app.migration.compose;

import com.syrino.android.features.migration.screens.SentVerifyEmailPopup;
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SentVerifyEmailPopupAction implements Function0 {
    public final int variant;
    public final SentVerifyEmailPopup popup;

    public SentVerifyEmailPopupAction(SentVerifyEmailPopup sentVerifyEmailPopup, int i) {
        this.variant = i;
        this.popup = sentVerifyEmailPopup;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                SentVerifyEmailPopup sentVerifyEmailPopup = this.popup;
                SentVerifyEmailPopup.Companion companion = SentVerifyEmailPopup.Companion;
                // This branch returns the factory object rather than Unit, so a caller that needs
                // the factory must construct this action with variant 0.
                return new SentVerifyEmailModel.Factory(sentVerifyEmailPopup.getArgumentSafe("sent_to", ""));
            default:
                this.popup.getViewModel().sendVerificationEmail();
                return Unit.INSTANCE;
        }
    }
}
