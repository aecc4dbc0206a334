/*
 * Runs a stored action in response to a value, with the surrounding work chosen by a fixed caseId
 * across branches 0 to 28 and a default. Most branches cast the value to CommandError and report
 * it by toast, dialog or log. Branches differ in order: some run the action before reporting the
 * error and others after. The action is called either directly with run() or through
 * MNCallback.safeInvoke, depending on the branch.
 */
package app.billing

import android.view.animation.Animation
import util.MessageFormatter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// Runs one of several handlers, chosen by caseId, around the given action
class MultiActionConsumer(val caseId: Int, val action: MNAction) : MNConsumer<Any?>, Serializable {
    /**
     * Each non-nullable cast below throws if model is null or of another type, and that happens
     * before the action runs.
     */
    override fun acceptThrows(model: Any?) {
        when (caseId) {
            0 -> {
                // Case 0 runs the action first and shows the error toast afterwards.
                val error = model as CommandError
                action.run()
                ToastUtil.showError(error)
            }

            1 -> {
                // The loading dialog closes only after invite returns, and invite receives the
                // action itself.
                ExternalServiceHelper.invite(model as OwnableSpace, action)
                LoadingDialog.close()
            }

            2 -> {
                val p = model as IconGutterModel
                MNCallback.safeInvoke(action)
            }

            3 -> {
                val p = model as TextGutterModel
                MNCallback.safeInvoke(action)
            }

            4 -> {
                val p = model as IconGutterModel
                MNCallback.safeInvoke(action)
            }

            5 -> {
                val p = model as IconGutterModel
                MNCallback.safeInvoke(action)
            }

            6 -> {
                val animation = model as Animation
                MNCallback.safeInvoke(action)
            }

            7 -> {
                // This cast is nullable, so a null model reaches the action here, unlike the
                // CommandError branches.
                val userData = model as UserData?
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
            }

            // Cases 8 to 10 ignore model, so any value, null included, just runs the action.
            8 -> action.run()
            9 -> action.run()
            10 -> action.run()
            11 -> {
                val error = model as CommandError
                action.run()
                DialogUtil.showError(error)
            }

            12 -> {
                val m = model as FloatingActionButtonModel
                action.run()
            }

            13 -> {
                val error = model as CommandError
                Timber.w("Could not refresh network: %s", error.message)
                MNCallback.safeInvoke(action)
                DialogUtil.showError(error)
            }

            14 -> {
                // Case 14 closes global dialogs, copies previousNetwork into the intermediate
                // slot, starts network sign-in, and only then invokes the action.
                val result = model as AppSessionResult?
                AppUtil.closeGlobalLoadingDialogs()
                val previousNetwork = AppSession.previousNetwork
                AppSession.setIntermediateNetwork(previousNetwork)
                ExternalOnboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }

            15 -> {
                // The generic cast checks only ListData, so a wrong element type surfaces when an
                // item is passed on. A null item throws at !! before the action runs. An empty
                // list goes straight to the action.
                val NetworkIndicatorData = model as ListData<IndicatorData>
                for (currentData in NetworkIndicatorData.items) {
                    IndicatorsRepository.updateIndicators(currentData!!)
                }
                action.run()
            }

            16 -> {
                val e = model as CommandError
                action.run()
            }

            17 -> {
                val throwable = model as CommandError
                Timber.w(
                    MessageFormatter.concat(
                        "Failed to mark conversation as read: ", throwable.message
                    )
                )
                action.run()
            }

            18 -> {
                val throwable = model as CommandError
                // The warning is logged before the action is invoked, as in cases 17 and 19.
                Timber.w(
                    MessageFormatter.concat(
                        "Failed to mute conversation: ", throwable.message
                    )
                )
                MNCallback.safeInvoke(action)
            }

            19 -> {
                val throwable1 = model as CommandError
                Timber.w(
                    MessageFormatter.concat(
                        "Failed to archive conversation: ", throwable1.message
                    )
                )
                MNCallback.safeInvoke(action)
            }

            20 -> {
                // Case 20 shows the dialog before invoking the action, whereas cases 21 and 23
                // invoke it first.
                DialogUtil.showError(model as CommandError)
                MNCallback.safeInvoke(action)
            }

            21 -> {
                MNCallback.safeInvoke(action)
                // After this cast, model is smart-cast to CommandError, which is why the next line
                // can pass it unchanged.
                Timber.d("Could not cancel subscription: %s", (model as CommandError).message)
                DialogUtil.showError(model)
            }

            22 -> {
                // The value may be null, and the toast and back navigation still follow.
                val bundleData = model as PurchasedBundleData?
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(R.string.purchased_bundle_cancelled)
                FragmentNavigator.handleBackPressed()
            }

            23 -> {
                MNCallback.safeInvoke(action)
                Timber.d("Could not fetch bundle: %s", (model as CommandError).message)
                DialogUtil.showError(model as CommandError)
            }

            24 -> {
                val e = model as CommandError
                // Cases 24 and 25 do not run the action here. Instead they hand it, tagged with
                // the same case number, to a MultiActionCallback given to the error dialog.
                DialogUtil.showError(e, MultiActionCallback(24, action))
            }

            25 -> {
                val e1 = model as CommandError
                DialogUtil.showError(e1, MultiActionCallback(25, action))
            }

            26 -> {
                val e2 = model as CommandError
                action.run()
            }

            27 -> {
                val e3 = model as CommandError
                action.run()
            }

            28 -> {
                val e4 = model as CommandError
                // A fixed message is logged, not the text of e4.
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")
                MNCallback.safeInvoke(action)
            }

            else -> action.run()
        }
    }
}
