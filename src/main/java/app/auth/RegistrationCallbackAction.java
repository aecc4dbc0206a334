/*
 * Serializable MNAction that finishes a device-token registration step and then runs a follow-up
 * callback. Case 0 records the token in AppConfig after a successful update, while any other
 * caseIndex clears RegistrationIntentService.isRegistering and passes the token to registerToken.
 */
package app.auth;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.contexts.services.RegistrationIntentService;

import java.io.Serializable;

import timber.log.Timber;

public final class RegistrationCallbackAction implements MNAction, Serializable {
    /**
     * 0 selects the store-token path; any other value selects the register-again path.
     */
    public final int caseIndex;
    public final String deviceToken;
    public final MNAction callback;

    public RegistrationCallbackAction(String deviceToken, int caseIndex, MNAction callback) {
        this.caseIndex = caseIndex;
        this.deviceToken = deviceToken;
        this.callback = callback;
    }

    @Override // com.syrino.android.app.callbacks.MNAction
    public final void runThrows() {
        int index = this.caseIndex;
        String token = this.deviceToken;
        MNAction callbackAction = this.callback;
        switch (index) {
            case 0:
                AppConfig appConfig = AppConfig.INSTANCE;
                Timber.Forest.d("Successfully updated the device token");
                AppConfig.setDeviceToken(token);
                // The callback runs last, only after the token has been stored.
                MNCallback.safeInvoke(callbackAction);
                return;
            default:
                // The flag is reset before registerToken is called, so it already reads false when
                // that call starts.
                RegistrationIntentService.isRegistering = false;
                RegistrationIntentService.Companion.registerToken(token);
                MNCallback.safeInvoke(callbackAction);
                return;
        }
    }
}
