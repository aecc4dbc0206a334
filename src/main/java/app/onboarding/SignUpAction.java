/*
 * Serializable MNAction for the steps of the sign-up form, chained through caseIndex. Cases 0 and
 * 1 call ExternalOnboarding.checkStrictPrivacy with two new SignUpActions on the same model as its
 * callbacks. Case 2 copies the form fields into the shared ExternalUserCredentials and calls
 * onSignUpButtonPressed. Case 3 and any other value re-enable the create-account button and set it
 * idle. SignUpKeyListener creates case 1 when the "done" key is pressed.
 */
package app.onboarding;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials;
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel;

import java.io.Serializable;

public final class SignUpAction implements MNAction, Serializable {
    public final int caseIndex;
    public final ExternalSignUpFragmentModel model;

    public SignUpAction(ExternalSignUpFragmentModel externalSignUpFragmentModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = externalSignUpFragmentModel;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        int index = this.caseIndex;
        ExternalSignUpFragmentModel externalSignUpFragmentModel = this.model;
        switch (index) {
            case 0:
                // Two new instances are built, so both callbacks hold the same model but run
                // different cases.
                ExternalOnboarding.INSTANCE.checkStrictPrivacy(new SignUpAction(externalSignUpFragmentModel, 2), new SignUpAction(externalSignUpFragmentModel, 3));
                return;
            case 1:
                ExternalOnboarding.INSTANCE.checkStrictPrivacy(new SignUpAction(externalSignUpFragmentModel, 2), new SignUpAction(externalSignUpFragmentModel, 3));
                return;
            case 2:
                ExternalUserCredentials userCredentials = ExternalOnboarding.INSTANCE.getUserCredentials();
                // Each field is read through the model's handler; the same password string then
                // fills both parameters of setPassword.
                userCredentials.setFirstName(externalSignUpFragmentModel.getFirstName().getInputText().get(externalSignUpFragmentModel.getHandler()));
                userCredentials.setLastName(externalSignUpFragmentModel.getLastName().getInputText().get(externalSignUpFragmentModel.getHandler()));
                userCredentials.setEmail(externalSignUpFragmentModel.getEmailModel().getInputText().get(externalSignUpFragmentModel.getHandler()));
                String password = externalSignUpFragmentModel.getPasswordModel().getInputText().get(externalSignUpFragmentModel.getHandler());
                userCredentials.setPassword(password, password);
                // Runs only after all four fields are stored on the shared credentials object.
                externalSignUpFragmentModel.onSignUpButtonPressed();
                return;
            default:
                ExternalSignUpFragmentModel externalSignUpFragmentModel2 = this.model;
                // Enabling comes before markIdle, leaving the button both enabled and idle.
                externalSignUpFragmentModel2.getCreateAccountButtonModel().markEnabled(true);
                externalSignUpFragmentModel2.getCreateAccountButtonModel().markIdle();
                return;
        }
    }
}
