package com.syrino.android.features.settings.fragments

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

/**
 * Where the plan screens send the member: a space of the plan, the full list of the plan's
 * spaces, and the cancellation of the plan, which is done on the network's billing page.
 */
object DashboardNavigator {

    fun openSpace(space: OwnableSpace) {
        sendNavigationCommand(NavigateToSpace(space.id))
    }

    fun openProductSelection(bundle: BundleThinData) {
        FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(bundle))
    }

    /**
     * Asks once more, then opens the billing page where the plan is cancelled; the user is
     * refreshed when that page closes, so the plan screens show the new state.
     */
    fun openCancelConfirmation(fragment: BaseSettingsFragment<*>, bundle: PurchasedBundleData) {
        DialogUtil.showInfo(
            message = MNString.fromString(bundle.name),
            title = MNString.fromStringRes(com.syrino.android.R.string.payments_cancel_plan),
            buttonTitle = MNString.fromStringRes(com.syrino.android.R.string.payments_cancel_plan),
            onPositive = {
                WebUiNavigator.inNetwork()
                    .settingsBillingUpgrade()
                    .show({ PaymentController.onBundleBuyOrCancel { fragment.reset() } })
            },
        )
    }
}
