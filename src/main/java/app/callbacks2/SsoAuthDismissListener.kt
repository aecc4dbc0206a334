/*
 * Reacts to a dialog dismissal in one of two modes fixed by the constructor used, which stores
 * that mode's objects in the untyped target and extra fields for onDismiss to cast back. The flag
 * mode runs the callback when the primary flag is set or the secondary one is not. The SSO mode
 * reads the token and success state from the returned intent. On success it clears the stored
 * credentials, keeps the token and runs the callback; otherwise it sends an SSO failure error to
 * the consumer.
 */
package app.callbacks2

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

class SsoAuthDismissListener : OnDialogDismissListener {
    // kind 0 checks two flags, kind 1 handles the SSO authorization result
    val kind: Int
    /**
     * Holds ExternalUserCredentials in SSO mode or the primary BooleanRef in flag mode. onDismiss
     * casts it by kind, so kind and contents must match.
     */
    val target: Any
    val callback: MNAction
    /**
     * Holds the failure consumer in SSO mode or the secondary BooleanRef in flag mode.
     */
    val extra: Serializable

    constructor(credentials: ExternalUserCredentials, callback: MNAction, consumer: MNConsumer<CommandError>) {
        kind = 1
        target = credentials
        this.callback = callback
        extra = consumer
    }

    constructor(primaryFlag: Ref.BooleanRef, secondaryFlag: Ref.BooleanRef, callback: MNAction) {
        kind = 0
        target = primaryFlag
        extra = secondaryFlag
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDismiss(intent: Intent?) {
        when (kind) {
            0 -> {
                val primaryFlag = target as Ref.BooleanRef
                val secondaryFlag = extra as Ref.BooleanRef
                // For example, primary false with secondary true skips the callback, primary true
                // runs it whatever secondary holds, and both false runs it.
                if (primaryFlag.element || !secondaryFlag.element) {
                    MNCallback.safeInvoke(callback)
                }
            }
            else -> {
                val credentials = target as ExternalUserCredentials
                val consumer = extra as MNConsumer<CommandError>
                val muat = ExternalSSOAuthDialog.parseMuatToken(intent)

                // handle result...
                val successful = ExternalSSOAuthDialog.isSuccessfulResult(intent)
                // Success needs both a successful result and a non-empty token. A successful
                // result with an empty token falls through and reports ssoFailure.
                if (successful && muat!!.isNotEmpty()) {
                    Timber.d("SSO Authorization Successful")
                    credentials.clearEmail()
                    credentials.clearPassword()
                    credentials.clearExternalCredentials()
                    credentials.mobileUserAccessToken = muat

                    // next callback...
                    MNCallback.safeInvoke(callback)

                    // Returning here keeps the failure path below from also reporting an error.
                    return
                }

                // failure...
                Timber.w("SSO Authorization Failed")

                // did they not return muat?!
                if (muat!!.isEmpty()) {
                    Timber.w("SSO Authorization Missing MUAT!")
                }

                MNCallback.safeInvoke(consumer, CommandError.ssoFailure())
            }
        }
    }
}
