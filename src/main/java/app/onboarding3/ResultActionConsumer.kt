/*
 * A serializable result consumer that handles a value by caseId and also runs the wrapped action.
 * The value can be an error, a bundle, customer data, a progress update or another consumer. Some
 * cases call action.run() directly and others go through MNCallback.safeInvoke, and the action
 * runs before or after the case's own work depending on the case. Case 6 creates a case-4 instance
 * of this class as its retry consumer, so a retry comes back through this same dispatch.
 */
package app.onboarding3

import app.callbacks2.BlacklistToggleAction
import app.callbacks.adapters.ResultRouter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import timber.log.Timber

import java.io.Serializable

// Handles one of several results, selected by caseId, and then runs the given action.
class ResultActionConsumer(
    val caseId: Int,
    val action: MNAction
) : MNConsumer<Any>, Serializable {

    /**
     * Cases 0 and 8 ignore t and only run the action.
     */
    override fun acceptThrows(t: Any) {
        when (caseId) {
            0 -> action.run()
            1 -> {
                // The keyboard is hidden and the action run before the error is shown; t must be a
                // CommandError.
                AppUtil.hideKeyboard()
                action.run()
                DialogUtil.showError(t as CommandError)
            }
            2 -> {
                // The action is invoked before navigating to the plan screen built from t as
                // PurchasedBundleData.
                MNCallback.safeInvoke(action)
                FragmentNavigator.showFragment(SettingsPlanFragment.create(t as PurchasedBundleData))
            }
            3 -> {
                // The failure is logged, then shown, then the action is invoked.
                Timber.d("Could not load bundle: %s", (t as CommandError).message)
                DialogUtil.showError(t)
                MNCallback.safeInvoke(action)
            }
            4 -> {
                // Here t is itself a consumer, which goes to both the success handler and the
                // failure handler of the forced user refresh. The action is not run here; it is
                // handed to BlacklistToggleAction. The dark loading dialog is shown before the
                // refresh starts.
                val consumer = t as MNConsumer<Any?>

                LoadingDialog.showDark()
                User.current().refresh(true, BlacklistToggleAction(consumer, action), ResultRouter(25, consumer))
            }
            5 -> {
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(t as CustomerData).show()
            }
            6 -> {
                // Case 6 ignores t. The retry consumer is a case-4 instance holding the same
                // action, so whatever the dialog passes it is cast to MNConsumer.
                DialogHelper.showRetryDialog(
                    R.string.update_plan_error_title,
                    R.string.update_plan_error_body,
                    R.string.update_plan_error_retry,
                    ResultActionConsumer(4, action)
                )
            }
            7 -> {
                Timber.d("Unable to refresh user: %s", (t as CommandError).message)
                DialogUtil.showError(t)
                MNCallback.safeInvoke(action)
            }
            8 -> action.run()
            9 -> {
                // The response's totalCount and totalCompletedCount update the current network's
                // talriNor progress before the action runs.
                val response = t as TalriNorItemUpdateData

                Network.current().talriNor.updateProgress(response.totalCount, response.totalCompletedCount)
                action.run()
            }
            // Cases 10 to 13 and any unlisted id only invoke the action through safeInvoke.
            10 -> MNCallback.safeInvoke(action)
            11 -> MNCallback.safeInvoke(action)
            12 -> MNCallback.safeInvoke(action)
            13 -> MNCallback.safeInvoke(action)
            else -> MNCallback.safeInvoke(action)
        }
    }
}
