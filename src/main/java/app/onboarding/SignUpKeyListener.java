/*
 * Handles editor actions from the text fields of the sign-up form. accept returns Boolean.TRUE
 * when it acts on the action and Boolean.FALSE otherwise. caseIndex 0 submits on "done" by calling
 * validateAndSubmit with a case-1 SignUpAction. Cases 1 and 2 move focus to the last-name and
 * email fields on "next", and any other value moves it to the password field.
 */
package app.onboarding;

import android.view.KeyEvent;

import com.syrino.android.app.callbacks.MNTriResponder;
import com.syrino.android.app.component.edit.EditModel;
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel;

public final class SignUpKeyListener implements MNTriResponder {
    /**
     * 0 marks the field that submits; 1 and 2 pass focus to last name and email; any other value
     * passes it to password.
     */
    public final int caseIndex;
    public final ExternalSignUpFragmentModel model;

    public SignUpKeyListener(ExternalSignUpFragmentModel externalSignUpFragmentModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = externalSignUpFragmentModel;
    }

    // Editor action ids: 6 is "done", 5 is "next".
    @Override // com.syrino.android.app.callbacks.MNTriResponder
    public final Object accept(Object editObject, Object actionObject, Object eventObject) {
        int index = this.caseIndex;
        // Each cast throws ClassCastException if a caller passes another type; a null passes any
        // of them.
        EditModel editModel = (EditModel) editObject;
        // A null action id never matches, so the method returns FALSE.
        Integer actionId = (Integer) actionObject;
        KeyEvent keyEvent = (KeyEvent) eventObject;
        ExternalSignUpFragmentModel externalSignUpFragmentModel = this.model;
        switch (index) {
            case 0:
                if (actionId != null && actionId.intValue() == 6) {
                    // Submission goes through validateAndSubmit with case 1 of SignUpAction as its
                    // follow-up, and that case runs the privacy check.
                    externalSignUpFragmentModel.validateAndSubmit(new SignUpAction(externalSignUpFragmentModel, 1));
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 1:
                if (actionId != null && actionId.intValue() == 5) {
                    externalSignUpFragmentModel.getLastName().requestFocus();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 2:
                if (actionId != null && actionId.intValue() == 5) {
                    externalSignUpFragmentModel.getEmailModel().requestFocus();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                if (actionId != null && actionId.intValue() == 5) {
                    externalSignUpFragmentModel.getPasswordModel().requestFocus();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }
}
