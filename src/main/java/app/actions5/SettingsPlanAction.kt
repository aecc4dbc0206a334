/*
 * Runs one of two settings plan steps by action index. Index 0 starts the bundle buy-or-cancel
 * flow in the payment controller and hands it a new instance with index 1 as the follow-up. Any
 * other index refreshes the plan screen's components, closes the loading dialog and shows a
 * plan-updated toast.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class SettingsPlanAction constructor(fragment: MBFragment, action: Int): MNAction, Serializable {
    val fragment: MBFragment
    val action: Int

    override fun runThrows() {
        when (action) {
            0 -> {
                with(BaseSettingsFragment.Companion) {
                    PaymentController.onBundleBuyOrCancel(SettingsPlanAction(fragment, 1))
                }
            }
            else -> {
                // The stored fragment must be a SettingsPlanFragment here, or the cast throws
                // ClassCastException.
                with(BaseSettingsFragment.Companion) {
                    (fragment as SettingsPlanFragment).onSetupComponents()
                    LoadingDialog.close()
                    ToastUtil.showDefault(R.string.settings_plan_updated)
                }
            }
        }
    }

    init {
        this.action = action
        this.fragment = fragment
    }
}
