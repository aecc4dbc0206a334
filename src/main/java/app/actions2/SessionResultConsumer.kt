/*
 * Handles the completion values of many session, config, onboarding and membership calls and
 * reports an outcome to the wrapped callback, with the handler chosen by the fixed branch number.
 * Error branches mostly log the CommandError and pass on either false, the error itself or an
 * AppSessionResult failure. Success branches first update AppSession or AppConfig state and then
 * notify the callback. Several branches also start navigation through
 * ExternalOnboarding.navigator, or show an error dialog whose ConfirmChoiceAction carries the same
 * callback.
 */
package app.actions2

import app.callbacks2.ConfirmChoiceAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * One class serves many callbacks. Branch picks the handler, and value must have the type that
 * handler casts to, or a ClassCastException is thrown. Any branch above 28 falls to the
 * network-by-id fetch failure handler.
 */
class SessionResultConsumer(val branch: Int,
                            val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?) = when (branch)
    {
        // Branches 0 and 1 forward the CommandError unchanged.
        0 ->
        {
            val error = value as CommandError
            callback.accept(error)
        }
        1 ->
        {
            val error = value as CommandError
            callback.accept(error)
        }
        // A dialog shows the error, and the callback receives false rather than the error object.
        2 ->
        {
            val error = value as CommandError
            DialogUtil.showError(error)
            callback.accept(false)
        }
        3 ->
        {
            val bundles = value as ListData<*>
            callback.accept(bundles.items)
        }
        // A failed bundle list is reported as an empty ArrayList, so the callback gets the same
        // kind of value as a successful branch 3, only with no items.
        4 ->
        {
            val error = value as CommandError
            Timber.w("Could not obtain bundle list: %s", error.message)
            callback.accept(ArrayList<Any>())
        }
        5 ->
        {
            val error = value as CommandError
            Timber.d("Initial Fetch Failed: ${error.message}")
            MNCallback.safeInvoke(callback, false)
        }
        // The callback receives true in both outcomes. Only a passed validation launches the app
        // core, and only a failed one cancels the APP_LAUNCH_TIME monitor.
        6 ->
        {
            val passed = value as Boolean
            if (passed)
            {
                Timber.d("Membership Validation Passed! Launching Core...")
                App.launchAppCore(true)
                callback.accept(true)
            }
            else
            {
                Timber.d("Membership Validation Failed! Rerouted...")
                FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
                callback.accept(true)
            }
        }
        // On success the callback is notified first, then the primary network becomes the
        // intermediate network, and only then does relaunch begin. On failure the dialog gets
        // ConfirmChoiceAction 13, which holds the same callback.
        7 ->
        {
            val result = value as AppSessionResult

            if (result.isSuccess)
            {
                Timber.d("User Account Removed. Starting Onboarding...")
                MNCallback.safeInvoke(callback, true)

                val intermediateNetwork = AppConfig.primaryNetwork
                AppSession.setIntermediateNetwork(intermediateNetwork)

                ExternalOnboarding.navigator.beginRelaunch()
            }
            else
            {
                Timber.w("Could not remove user: ${result.originalError.message}")
                DialogUtil.showError(result.originalError, ConfirmChoiceAction(13, callback))
            }
        }
        // NONE and NEEDS_TO_DIRECT_JOIN_NETWORK both report true. NEEDS_TO_CONFIRM_NAME starts the
        // completion flow and does not call the callback at all. Every other problem reports false
        // and then opens the membership status flow.
        8 ->
        {
            val problem = value as ExternalMembershipProblem

            when (problem)
            {
                ExternalMembershipProblem.NONE ->
                {
                    Timber.d("User Membership Status is VALID.")
                    callback.accept(true)
                }
                ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK ->
                {
                    Timber.d("Direct Join -- No Membership Status problem but not a network member yet.")
                    callback.accept(true)
                }
                ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME ->
                {
                    Timber.d("User needs to provide additional information.")
                    ExternalOnboarding.navigator.beginCompletion()
                }
                else ->
                {
                    Timber.d("User Membership Status is NOT VALID.")
                    callback.accept(false)
                    ExternalOnboarding.navigator.beginMembershipStatus()
                }
            }
        }
        // A failed membership check ends the app. The callback gets false first, and then terminal
        // failure begins with the error's string form.
        9 ->
        {
            val error = value as CommandError
            Timber.w("Critical error occurred when checking user membership status.")
            callback.accept(false)
            App.beginTerminalFailure(error.toString())
        }
        // Follows the same steps as branch 7 but for sign-out, and a failure gets
        // ConfirmChoiceAction 14 instead.
        10 ->
        {
            val result = value as AppSessionResult
            if (result.isSuccess)
            {
                Timber.d("User Account Signed Out. Starting Onboarding...")
                MNCallback.safeInvoke(callback, true)

                Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                val intermediateNetwork = AppConfig.primaryNetwork
                AppSession.setIntermediateNetwork(intermediateNetwork)

                ExternalOnboarding.navigator.beginRelaunch()
            }
            else
            {
                Timber.w("Could not sign out user: ${result.originalError.message}")
                DialogUtil.showError(result.originalError, ConfirmChoiceAction(14, callback))
            }
        }
        11 ->
        {
            val result = value as AppSessionResult
            Timber.d("Session Refresh Complete. Ready to Finish Boot...")
            callback.accept(false)
        }
        // The decision reads AppSession.membershipStatus.problem. Global loading dialogs are
        // closed in every case. The callback then gets false for NONE, or true after the
        // membership status flow has started.
        12 ->
        {
            val problem = value as ExternalMembershipProblem

            Timber.d("Network and User Refresh Complete. Diagnosing problem...")
            AppUtil.closeGlobalLoadingDialogs()
            when (AppSession.membershipStatus.problem)
            {
                ExternalMembershipProblem.NONE ->
                {
                    Timber.d("problem is NONE; No error to resolve.")
                    MNCallback.safeInvoke(callback, false)
                }
                else ->
                {
                    ExternalOnboarding.navigator.beginMembershipStatus()
                    MNCallback.safeInvoke(callback, true)
                }
            }
        }
        13 ->
        {
            val error = value as CommandError
            Timber.d("Refresh Failed: ${error.message}")
            MNCallback.safeInvoke(callback, false)
        }
        // Branches 14, 15 and 24 pass the CommandError itself to the callback instead of wrapping
        // it in a result.
        14 ->
        {
            val error = value as CommandError
            Timber.w("Failed to update installation with device token: ${error.message}")
            MNCallback.safeInvoke(callback, error)
        }
        15 ->
        {
            val error = value as CommandError
            Timber.e("Failed to request network list email: ${error.message}")
            MNCallback.safeInvoke(callback, error)
        }
        // Branches 16 and 18 share the success handling and branches 17 and 19 share the failure
        // handling. AppConfig decides what the callback receives.
        16 ->
        {
            AppConfig.handleFetchSuccess(callback, value as AppConfigData)
        }
        17 ->
        {
            val error = value as CommandError
            AppConfig.handleFetchFailure(callback, error)
        }
        18 ->
        {
            AppConfig.handleFetchSuccess(callback, value as AppConfigData)
        }
        19 ->
        {
            val error = value as CommandError
            AppConfig.handleFetchFailure(callback, error)
        }
        // The outgoing network and user must be copied into the previous fields before they are
        // overwritten, or they would be lost. The replacements are built from the community and
        // user in the creation response.
        20 ->
        {
            val result = value as CommunityCreationData

            AppSession.previousNetwork = AppSession.currentNetwork
            AppSession.previousUser = AppSession.currentUser

            AppSession.currentNetwork = Network.from(result.community)
            AppSession.currentUser = User.from(result.user)

            Timber.d("New Network Created: ${AppSession.currentNetwork.name} (${AppSession.currentNetwork.id})")
            Timber.d("New Network Host: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

            // The session is finalized with the new user's token, and the state is set to 100
            // before success is reported.
            AppSession.finalizeNewSession(result.user.newUserToken)
            AppSession.currentState = 100

            MNCallback.safeInvoke(callback, AppSessionResult.success())
        }
        21 ->
        {
            val error = value as CommandError
            Timber.w("Failed to create new network: ${error.message}")
            MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
        }
        22 ->
        {
            // The synchronized data replaces the current user before success is reported.
            val result = value as UserData

            Timber.d("Successfully Synchronized User")
            AppSession.currentUser = User.from(result)
            MNCallback.safeInvoke(callback, AppSessionResult.success())
        }
        23 ->
        {
            val error = value as CommandError
            Timber.e("Failed to synchronize the user: ${error.message}")
            MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
        }
        24 ->
        {
            val error = value as CommandError
            Timber.e("Failed to restore user network membership: ${error.message}")
            MNCallback.safeInvoke(callback, error)
        }
        // The state is chosen from the errorCode that networkFetchFailure derives. For example,
        // errorCode 200 sets state 11 when a user token exists and 2 when it does not, 300 sets
        // 10, and any other code sets 1. The same result then goes to the callback on every path.
        25 ->
        {
            val error = value as CommandError

            Timber.d("Network Fetch Failure! HTTP ${error.status}")
            val result = AppSessionResult.networkFetchFailure(error)
            when (result.errorCode)
            {
                200 ->
                {
                    if (AppSession.hasUserToken)
                    {
                        Timber.w("User Token Authorization Failure!")
                        AppSession.currentState = 11
                    }
                    else
                    {
                        Timber.w("Application Token Authorization Failure!")
                        AppSession.currentState = 2
                    }
                }
                300 ->
                {
                    Timber.e("Target Network Not Found!")
                    AppSession.currentState = 10
                }
                else ->
                {
                    Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                    AppSession.currentState = 1
                }
            }

            MNCallback.safeInvoke(callback, result)
        }
        26 ->
        {
            val error = value as CommandError
            Timber.w("Failed to create a user token from the token credentials!")
            // This failure is reported through signUpFailure rather than generalFailure, unlike
            // the other failure branches nearby.
            MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(error, true))
        }
        27 ->
        {
            val error = value as CommandError
            Timber.w("Failed to terminate user account: ${error.message}")
            MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
        }
        28 ->
        {
            // The fetched network is set as the intermediate network before success is reported,
            // which mirrors how branches 7 and 10 set it from AppConfig.
            val result = value as NetworkData
            Timber.d("Successfully Fetched Network: ${result.name}")
            AppSession.setIntermediateNetwork(Network.from(result))
            MNCallback.safeInvoke(callback, AppSessionResult.success())
        }
        else ->
        {
            val error = value as CommandError
            Timber.e("Failed to fetch the network data from the provided network ID: ${error.message}")
            MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
        }
    }
}
