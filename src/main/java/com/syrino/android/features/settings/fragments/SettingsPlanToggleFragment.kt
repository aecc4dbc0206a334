/*
 * Offers to switch a bundle's subscription to its opposite plan. onCreate reads the bundle from
 * the "bundle" argument that create attaches through HackUtil. onSetupComponents takes
 * pendingPlanIfAvailable as the current plan and asks the bundle for its opposite. Without an
 * opposite plan it shows an error and stops. Otherwise it lays out an explanation, the new plan's
 * price, a tax note and the period end, plus a button that moves on to SettingsPlanUpdateFragment
 * with the new plan and the bundle.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.Gravity

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

class SettingsPlanToggleFragment
    : BaseSettingsFragment<SettingsPlanToggleFragment>()
{
    internal lateinit var bundle: PurchasedBundleData

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // currentPlan serves both for the price shown in the first paragraph and as the plan whose
        // opposite is looked up.
        val currentPlan = this.bundle.pendingPlanIfAvailable
        val toggledPlan = this.bundle.getOppositePlan(currentPlan)

        if (toggledPlan == null) {
            // Casting null to String? picks the String overload of showError, so no message text
            // is passed; the action then leaves the screen. Returning here leaves the body with no
            // title or content.
            DialogUtil.showError(null as String?, MNAction { FragmentNavigator.handleBackPressed() })
            return
        }

        setTitle(R.string.loyalty_plan_title)

        // The first paragraph holds the current plan's price amount and the new plan's interval in
        // lower case.
        addText(
            MNString.fromStringRes(
                R.string.loyalty_plan_body_1,
                currentPlan.buildPriceAmountText(),
                toggledPlan.getIntervalText().withLowerCase()
            ).get(this)
        ).withTopMarginRes(R.dimen.spacing_m)
         .withBottomMarginRes(R.dimen.spacing_m)

        // The price is themed by the bundle's associated space, and setThemeContext's result is
        // cast back to PriceModel for the component.
        addBodyComponent(
            PriceComponent(
                PriceModel.createFromPlan(toggledPlan)
                    .setThemeContext(this.bundle.associatedSpace) as PriceModel
            )
                .setStyle(PriceComponent.Style.SPACE)
                .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        )

        // Tax-inclusive networks show the local sales tax note, and all others show the global VAT
        // note.
        val taxStringRes = if (Network.current().isTaxInclusive()) {
            R.string.label_subject_to_local_sales_tax
        } else {
            R.string.label_subject_to_global_vat
        }

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    setText(MNString.fromStringRes(taxStringRes))
                    setStyleResourceId(R.style.Text_3)
                    setColor(MNColor.textSecondaryColor)
                    setHorizontalAnchor(HorizontalAlignment.CENTER)
                }
            ).withTopMarginRes(R.dimen.spacing_xs)
        )

        // The second paragraph states when the current period ends, as a month-day-year date.
        addText(
            resolveString(
                R.string.loyalty_plan_body_2,
                TimeKeeper.formatMonthDayYear(this.bundle.subscription.currentPeriodEnd)
            )
        ).withTopMarginRes(R.dimen.spacing_m)

        addSimpleButton(false, R.string.loyalty_plan_title) {
            // The update screen receives the toggled plan, not the current one, together with the
            // same bundle.
            navigateTo(SettingsPlanUpdateFragment.create(toggledPlan, this.bundle))
        }.withTopMarginRes(R.dimen.spacing_l)
    }
    //endregion

    companion object {
        fun create(bundle: BundleData): SettingsPlanToggleFragment {
            val fragment = SettingsPlanToggleFragment()
            // The bundle is stored under "bundle", the key onCreate reads back through
            // getArgumentSafe.
            HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            return fragment
        }
    }
}
