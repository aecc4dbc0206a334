/*
 * Turns the Intent that a LinkedIn dialog returns on dismissal into either a stored credential or
 * an error. On success it clears the email, password, access token and external credentials held
 * on the ExternalUserCredentials object, stores the LinkedIn token with its expiry, and then runs
 * the success action. On failure it forwards the CommandError carried in the Intent, or builds one
 * from ErrorCode.LINKED_IN_FAIL with a localized message. Both outcomes are delivered through
 * MNCallback.safeInvoke.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.constants.ErrorCode;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials;
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog;

import timber.log.Timber;

public final class LinkedInAuthResultListener implements OnDialogDismissListener {
    /**
     * Changed in place on success rather than replaced, so every holder of this object sees the
     * new LinkedIn credential.
     */
    public final ExternalUserCredentials credentials;
    public final MNAction successAction;
    public final ExternalLinkedInDialog linkedInDialog;
    /**
     * Receives exactly one CommandError for each failed dismissal.
     */
    public final MNConsumer failureConsumer;

    public LinkedInAuthResultListener(ExternalUserCredentials externalUserCredentials, MNAction successAction, ExternalLinkedInDialog externalLinkedInDialog, MNConsumer failureConsumer) {
        this.credentials = externalUserCredentials;
        this.successAction = successAction;
        this.linkedInDialog = externalLinkedInDialog;
        this.failureConsumer = failureConsumer;
    }

    @Override // com.syrino.android.app.callbacks.OnDialogDismissListener
    public final void onDismiss(Intent dismissResult) {
        CommandError commandError;
        AppSession appSession = AppSession.INSTANCE;
        // A missing result_success extra counts as failure, because the default passed here is
        // false.
        if (dismissResult.getBooleanExtra("result_success", false)) {
            Timber.Forest.d("LinkedIn Authorization Successful");
            String stringExtra = dismissResult.getStringExtra("result_token");
            // A successful result without result_token stores an empty token instead of null.
            if (stringExtra == null) {
                stringExtra = "";
            }
            ExternalUserCredentials externalUserCredentials = this.credentials;
            // Clearing comes first, so the LinkedIn credential is the only one of these fields
            // left set.
            externalUserCredentials.clearEmail();
            externalUserCredentials.clearPassword();
            externalUserCredentials.clearMobileUserAccessToken();
            externalUserCredentials.clearExternalCredentials();
            // A missing result_expires extra is stored as 0.
            externalUserCredentials.setLinkedInCredential(stringExtra, dismissResult.getLongExtra("result_expires", 0L));
            MNCallback.safeInvoke(this.successAction);
            return;
        }
        Timber.Forest.d("LinkedIn Authorization Failed");
        CommandError failureExtra = (CommandError) dismissResult.getSerializableExtra("result_failure");
        // Fallback error for a failure with no CommandError attached; its message stays null when
        // the dialog returns no Context.
        if (failureExtra == null) {
            ErrorCode errorCode = ErrorCode.LINKED_IN_FAIL;
            String message = null;
            Context context = this.linkedInDialog.getContext();
            if (context != null) {
                message = ContextKt.resolveString(context, R.string.error_linked_in_fail);
            }
            commandError = new CommandError(errorCode, message);
        } else {
            commandError = failureExtra;
        }
        MNCallback.safeInvoke(this.failureConsumer, commandError);
    }
}
