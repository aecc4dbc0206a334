package com.syrino.android.features.onboarding.external.component;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A "Sign in with ..." button for one outside sign-in service; what a tap does is the click
 * handler's choice (the screen starts that service's authorization strategy).
 */
public class ExternalSocialSignInButtonModel extends BaseComponentModel<ExternalSocialSignInButtonModel> {

    /** The outside services a user can sign in with. */
    public enum Service {
        GOOGLE("Google"),
        FACEBOOK("Facebook"),
        LINKEDIN("LinkedIn");

        public final String displayName;

        Service(String displayName) { this.displayName = displayName; }
    }

    private final Service service;

    public ExternalSocialSignInButtonModel(Service service) {
        this.service = service;
    }

    public static ExternalSocialSignInButtonModel createForGoogle() { return new ExternalSocialSignInButtonModel(Service.GOOGLE); }

    public static ExternalSocialSignInButtonModel createForFacebook() { return new ExternalSocialSignInButtonModel(Service.FACEBOOK); }

    public static ExternalSocialSignInButtonModel createForLinkedIn() { return new ExternalSocialSignInButtonModel(Service.LINKEDIN); }

    public Service getService() { return service; }

    /** "Sign in with" and the service's name. */
    public MNString getButtonText() {
        return MNString.Companion.fromConcatenation(
                MNString.Companion.fromStringRes(R.string.sign_in_with),
                MNString.Companion.fromString(" " + service.displayName));
    }
}
