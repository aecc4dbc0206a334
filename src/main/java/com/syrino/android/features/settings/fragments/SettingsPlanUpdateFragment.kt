package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * Confirms moving a purchased bundle to another of its plans: the new plan's price, and a button
 * that asks the server to change the plan. Once it is changed the member is told and the screen
 * leaves; a failure is shown and the button can be pressed again.
 */
class SettingsPlanUpdateFragment : BaseSettingsFragment<SettingsPlanUpdateFragment>() {

    internal lateinit var plan: PlanData
    internal lateinit var bundle: PurchasedBundleData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plan = getArgumentSafe("plan", PlanData())
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.loyalty_plan_title)

        addBodyComponent(
            PriceComponent(PriceModel.createFromPlan(plan).setThemeContext(bundle.associatedSpace) as PriceModel)
                .setStyle(PriceComponent.Style.SPACE)
                .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        )

        addSimpleButton(true, R.string.loyalty_plan_title) { button ->
            // The button stays busy while the change is under way.
            button.markBusy()
            NetworkPresenter.changeBundlePlan(
                this,
                bundle.id,
                plan.id,
                MNAction {
                    button.markIdle()
                    ToastUtil.showDefault(resolveString(R.string.subscription_updated_success_message, bundle.name))
                    FragmentNavigator.handleBackPressed()
                },
                MNConsumer<CommandError> { error ->
                    button.markIdle()
                    DialogUtil.showError(error)
                }
            )
        }.withTopMarginRes(R.dimen.spacing_l)
    }

    companion object {
        @JvmStatic
        fun create(plan: PlanData, bundle: PurchasedBundleData): SettingsPlanUpdateFragment {
            val fragment = SettingsPlanUpdateFragment()
            // The keys must match the ones read in onCreate.
            HackUtil.attachFragmentArgs(fragment, mapOf("plan" to plan, "bundle" to bundle))
            return fragment
        }
    }
}
