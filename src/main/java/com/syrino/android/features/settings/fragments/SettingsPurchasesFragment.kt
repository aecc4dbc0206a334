package com.syrino.android.features.settings.fragments

import callbacks.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The user's purchases: upcoming charges, subscriptions, installments, one-time and free
 * purchases and the rest, each section filled from the payments summary the server sends (see
 * CallbackDispatcher kind 10). Each purchase opens its plan.
 */
class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.purchases_title)
        NetworkPresenter.getPaymentsSummary(
            this,
            CallbackDispatcher(this, 10),
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        )
    }

    /**
     * Adds the row of a purchased bundle (marked when its payment is past due), which opens the
     * bundle's plan.
     */
    fun addPurchasedBundleButton(bundle: PurchasedBundleData, analyticsEventModel: ClickAnalyticsEventModel?) {
        val button = addButton(
            MNString.fromString(bundle.name),
            badge = if (bundle.subscription.isPastDue) BadgeModel.createSettingsPastDueBadge() else null,
            onClick = MNConsumer { FragmentNavigator.showFragment(SettingsPlanFragment.create(bundle)) }
        )
        analyticsEventModel?.let { button.model.setClickAnalyticsEventModel(it) }
    }
}
