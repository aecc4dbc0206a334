/*
 * Dispatches a callback value to a handler picked by the kind fixed at construction, and the
 * value's expected type depends on that kind. Handlers cover an onboarding session result,
 * CommandError logging, server reporting or dialogs, adding a LiveSpace to the current network,
 * onboarding strategy changes, and a Throwable passed on to the UI thread. Many kinds ignore the
 * value entirely. Any kind not listed treats the value as a Boolean that opens the camera.
 */
package callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import app.live.broadcast.ViewInitializer
import java.io.Serializable
import timber.log.Timber

class CallbackConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // The loading dialog closes whatever the outcome. Success advances the current
                // onboarding strategy, and failure shows the original error.
                val result = value as AppSessionResult
                LoadingDialog.close()
                if (result.isSuccess) {
                    ExternalOnboarding.navigator.currentStrategy.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            1 -> {
                // Kinds 1, 16 and 21 only log. Kind 1 hands the error object itself to Timber.d.
                Timber.d(value as CommandError)
            }
            2 -> {}
            3 -> {
                // Only the error's status goes into the server log message.
                Log.toServer(
                    Log.Label.UNEXPECTED_LIVESTREAM_LOG_RESPONSE,
                    "Error code: ${(value as CommandError).status}"
                )
            }
            4 -> {}
            5 -> {
                SmallDialog.showError(value as CommandError)
            }
            6 -> {}
            7 -> {
                DialogUtil.showBoostContextualError(value as CommandError, isPost = true)
            }
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {}
            12 -> {}
            13 -> {}
            14 -> {
            }
            15 -> {}
            16 -> {
                Timber.d("Default Error Handler Invoked. Error: %s", (value as CommandError).message)
            }
            17 -> {}
            18 -> {}
            19 -> {}
            20 -> {
                val space = value as LiveSpace
                // The property-change notification comes after the add.
                Network.current().onlineLiveSpaces.dynamicAdd(space)
                // Data-binding field id
                space.notifyPropertyChanged(2)
            }
            21 -> {
                Timber.e(value as CommandError)
            }
            22 -> {
                // The dialog is closed before the COMPLETION strategy begins.
                LoadingDialog.close()
                Timber.d("... direct join successful!")
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            23 -> {}
            24 -> {}
            25 -> {}
            26 -> {}
            27 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            28 -> {
                // The error is logged here, then handed to ViewInitializer with 25, which runs on
                // the UI thread.
                val error = value as Throwable
                Timber.e(error)

                AppUtil.runOnUiThread(
                    ViewInitializer(
                        error,
                        25
                    )
                )
            }
            else -> {
                // A false value does nothing; only true opens the camera, with saveOnBack set.
                if (value as Boolean) {
                    CameraFragment.createForExistingUser(saveOnBack = true).show()
                }
            }
        }
    }
}
