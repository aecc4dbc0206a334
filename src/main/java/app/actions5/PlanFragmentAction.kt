/*
 * Turns plan-screen events into screen content, navigation and dialogs, with the integer actionId
 * choosing what a given instance does. Id 0 takes the loaded PurchasedBundleData, stores it on the
 * fragment, and builds the whole plan body. It picks one display mode by testing the bundle's
 * state in a fixed order, then ends with a spacer and renderAndPopulate. The buttons it adds carry
 * new PlanFragmentAction instances (ids 1, 4, 5) bound to the same fragment. Ids 1, 5 and the
 * fallback read fragment.bundle, which id 0 assigns, so they rely on the body having been built
 * first. Id 3 receives a CommandError and either leaves the screen or shows an error.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNBiConsumer
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.utils.DialogUtil
import app.actions2.NavigationAction
import timber.log.Timber
import java.io.Serializable

/**
 * Callbacks of the plan settings screen; [actionId] selects which one runs.
 */
class PlanFragmentAction(
    val fragment: SettingsPlanFragment,
    val actionId: Int,
) : MNConsumer<Any>, Serializable {
    /**
     * The runtime type of data depends on the id: id 0 casts it to PurchasedBundleData and id 3
     * casts it to CommandError. Every other id ignores it. If an id receives the wrong payload
     * type, the unchecked cast throws ClassCastException instead of rendering or reporting.
     */
    override fun acceptThrows(data: Any) {
        when (actionId) {
            0 -> {
                // The loading placeholder is taken out before any content is appended, so it does
                // not stay in the body above the plan rows.
                fragment.removeBodyComponent(fragment.spinnerPlaceholder)

                val bundle = data as PurchasedBundleData
                // Kept on the fragment because later callbacks (ids 1, 5 and the fallback) and the
                // fragment's own helpers read fragment.bundle rather than the original payload.
                fragment.bundle = bundle

                fragment.setTitle(bundle.name)
                fragment.setPriceSummary(bundle)
                // The title, price summary, past-due box and imported-bundle box are added for
                // every bundle, before the mode-specific rows.
                fragment.addPastDueSubscriptionWarningBoxIfNecessary(fragment, bundle)

                if (bundle.subscription.isImported) {
                    fragment.addImportedBundlesWarningBox()
                }

                val plan = bundle.plan

                // Only the first matching condition runs, so the order decides the mode. A
                // cancelled or archived installment or subscription bundle lands here, not in the
                // installment or subscription branch further down.
                if (bundle.subscription.isCancelledOrArchived) {
                    Timber.d("Entering Past Subscription Mode...")

                    // Each mode opens with the same section header and bundle row; after that, the
                    // rows differ.
                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    if (plan.isSubscription) {
                        fragment.addLabeledText(R.string.subscription_plan_label, plan.getIntervalText())
                    }

                    // canceledAt is a date string and is formatted only when it is not blank. It
                    // is shown under the expiration label.
                    if (!bundle.subscription.canceledAt.isBlank()) {
                        val formattedMessage =
                            TimeKeeper.formatMonthDayYear(bundle.subscription.canceledAt)
                        fragment.addLabeledText(R.string.paymentsFragment_expiration, formattedMessage)
                    }

                    when {
                        // A free plan shows the fixed Free text, and an Apple-paid bundle shows no
                        // price row at all. Everything else shows the current price, labeled as a
                        // subscription price only when the plan is a subscription.
                        plan.isFree -> {
                            fragment.addLabeledText(R.string.payments_price_label, R.string.paymentsFragment_cost_text_free)
                        }
                        bundle.isApplePayment() -> { }
                        else -> {
                            val priceLabelRes = if (plan.isSubscription) {
                                R.string.subscription_price_label
                            } else {
                                R.string.payments_price_label
                            }

                            fragment.addLabeledText(
                                priceLabelRes,
                                bundle.subscription.currentPriceText.get(fragment)
                            )
                        }
                    }

                    // The status is hard-coded as CANCELED rather than read from
                    // bundle.subscription.status, because this branch covers every cancelled or
                    // archived bundle.
                    val status = SubscriptionStatus.CANCELED

                    fragment.addLabeledText(
                        MNString.fromStringRes(R.string.subscription_status_label),
                        SubscriptionStatus.getDisplayString(status),
                        SettingsPlanFragment.statusToLabelStyle(status)
                    )

                    fragment.addFooterButton()
                    fragment.addFooterNote()
                } else if (bundle.isNonpaid) {
                    // Nonpaid bundles are tested before the plan-type branches, so a nonpaid
                    // bundle never reaches the installment, subscription or free layouts.
                    Timber.d("Entering Nonpaid Plan Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    // An internal bundle that still has a gatesStatus skips the purchase date,
                    // since it gets the complete-payment layout below. Any other bundle always
                    // shows its creation date.
                    if (bundle.isInternalBundle) {
                        if (bundle.gatesStatus == null) {
                            val purchaseText = TimeKeeper.formatMonthDayYear(bundle.subscription.createdAt)
                            fragment.addLabeledText(R.string.your_plans_purchase_date, purchaseText)
                        }
                    } else {
                        val purchaseText = TimeKeeper.formatMonthDayYear(bundle.subscription.createdAt)
                        fragment.addLabeledText(R.string.your_plans_purchase_date, purchaseText)
                    }

                    fragment.addStatusOrGatesButton(SubscriptionStatus.ACTIVE)

                    // A full-width divider with custom margins. The cast assumes addDivider's
                    // model is a DividerModel. markDirty is called after the width is changed on
                    // the model directly.
                    fragment.addDivider().apply {
                        withTopMarginRes(R.dimen.spacing_xlarge)
                        withBottomMarginRes(R.dimen.spacing_small)
                        (model as DividerModel).width = MNDimen.MATCH_PARENT
                        model.markDirty()
                    }

                    // A gated internal bundle gets a complete-payment button wired to id 1 and a
                    // gated footer instead of logout and footer. It does its own spacer and
                    // renderAndPopulate before returning, because the return skips the shared tail
                    // at the end of case 0. Without these calls the screen would not be rendered.
                    if (bundle.isInternalBundle && bundle.gatesStatus != null) {
                        fragment.addSimpleButton(false, R.string.purchased_bundle_complete_payment_button, PlanFragmentAction(fragment, 1))
                            .withTopMarginRes(R.dimen.spacing_large)

                        fragment.addGatedFooterButton().withTopMarginRes(R.dimen.spacing_massive)

                        fragment.addSpacer()
                        fragment.renderAndPopulate()
                        return
                    }

                    // The non-gated path gets a logout button and the regular footer, spaced
                    // further below.
                    fragment.addSimpleButton(false, R.string.logout_title, SettingsClickConsumer(7))
                        .withTopMarginRes(R.dimen.spacing_large)

                    fragment.addFooterButton().withTopMarginRes(R.dimen.spacing_massive)
                } else if (plan.isInstallment) {
                    // An installment plan shows its interval from the pending plan when one
                    // exists. The installment count, however, comes from the current plan.
                    Timber.d("Entering Installment Plan Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    fragment.addLabeledText(R.string.subscription_plan_label, bundle.pendingPlanIfAvailable.getIntervalText())

                    val startText = TimeKeeper.formatMonthDayYear(bundle.subscription.startedAt)
                    fragment.addLabeledText(R.string.subscription_start_label, startText)

                    // The end date is hidden once the status is INSTALLMENTS_COMPLETE, because no
                    // period remains to end.
                    if (bundle.subscription.status != SubscriptionStatus.INSTALLMENTS_COMPLETE) {
                        val endText = TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)
                        fragment.addLabeledText(R.string.subscription_end_label, endText)
                    }

                    fragment.addLabeledText(R.string.subscription_price_label, bundle.subscription.currentPriceText.get(fragment))

                    // The coupon code row needs a non-empty coupon. The savings row also needs
                    // non-blank details, so a coupon can appear without a savings line.
                    if (!bundle.subscription.coupon.isEmpty()) {
                        fragment.addLabeledText(R.string.payments_coupon_code_label, bundle.subscription.coupon.code)

                        val details = bundle.subscription.couponDetailsText

                        if (!details.isBlank()) {
                            fragment.addLabeledText(R.string.payments_coupon_savings_label, details)
                        }
                    }

                    // The completed and total counts are format arguments to the progress string.
                    // For example, completedInstallments 2 and installmentCount 6 fill the label's
                    // two placeholders with 2 and 6.
                    fragment.addLabeledText(
                        R.string.settings_payment_info_installments,
                        MNString.fromStringRes(
                            R.string.subscription_progress_label,
                            bundle.subscription.completedInstallments,
                            plan.installmentCount,
                        )
                    )

                    fragment.addStatusOrGatesButton(bundle.subscription.status)

                    fragment.addFooterButton()
                    fragment.addFooterNote()
                } else if (plan.isSubscription) {
                    Timber.d("Entering Subscription Plan Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    fragment.addLabeledText(R.string.subscription_plan_label, bundle.pendingPlanIfAvailable.getIntervalText())

                    val startText = TimeKeeper.formatMonthDayYear(bundle.subscription.startedAt)
                    fragment.addLabeledText(R.string.subscription_start_label, startText)


                    // The end date is shown unless installments are complete, and then only if the
                    // subscription is not set to cancel at period end, or a pending plan replaces
                    // it. For example, cancelAtPeriodEnd true with no pending plan hides it here,
                    // and the resubscribe text below shows that date instead.
                    if ((bundle.subscription.status != SubscriptionStatus.INSTALLMENTS_COMPLETE) && (!bundle.subscription.cancelAtPeriodEnd || bundle.hasPendingPlan())) {
                        val endText = TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)
                        fragment.addLabeledText(R.string.subscription_end_label, endText)
                    }

                    // Apple-paid subscriptions show neither a price nor a coupon row.
                    if (!bundle.isApplePayment()) {
                        fragment.addLabeledText(R.string.subscription_price_label, bundle.subscription.currentPriceText.get(fragment))

                        if (!bundle.subscription.coupon.isEmpty()) {
                            fragment.addLabeledText(R.string.payments_coupon_code_label, bundle.subscription.coupon.code)

                            val details = bundle.subscription.couponDetailsText

                            if (!details.isBlank()) {
                                fragment.addLabeledText(R.string.payments_coupon_savings_label, details)
                            }
                        }
                    }

                    // This is the exact complement of the end-date condition's second part:
                    // cancelling at period end with no pending plan is shown as CANCELED. Every
                    // other subscription takes the else branch with the change and cancel options.
                    if (bundle.subscription.cancelAtPeriodEnd && !bundle.hasPendingPlan()) {
                        val status = SubscriptionStatus.CANCELED

                        fragment.addLabeledText(
                            MNString.fromStringRes(R.string.subscription_status_label),
                            SubscriptionStatus.getDisplayString(status),
                            SettingsPlanFragment.statusToLabelStyle(status)
                        )

                        if (!bundle.isApplePayment()) {
                            // Resubscribe text and buttons appear only for non-Apple bundles with
                            // canResubscribe. The resubscribe button uses PlanActionConsumer id 0
                            // for the current plan, and a support button below it runs id 4.
                            if (bundle.canResubscribe) {
                                val resubscribeInfo = fragment.resolveString(
                                    R.string.payments_resubscribe_info,
                                    TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)
                                )

                                fragment.addText(resubscribeInfo)
                                fragment.addSimpleButton(
                                    false,
                                    R.string.payments_resubscribe,
                                    PlanActionConsumer(fragment, plan, 0),
                                ).apply {
                                    withTopMarginRes(R.dimen.spacing_medium_large)
                                    model.setClickAnalyticsEventModel(
                                        ClickAnalyticsEventModel(ClickEvent.RESUBSCRIBE_BUTTON, objectType = ObjectType.BUTTON)
                                    )
                                }

                                // The button title comes from the same IntercomUtil helper whose
                                // action id 4 runs, so the label and the action stay matched.
                                fragment.addSimpleButton(
                                    false,
                                    IntercomUtil.getSupportActionAndTitle(fragment).title.get(fragment),
                                    PlanFragmentAction(fragment, 4)
                                ).withTopMarginRes(R.dimen.spacing_massive)
                            }
                        }
                    } else {
                        // Only internal bundles get the status-or-gates button in this mode; other
                        // bundles show no status row here.
                        if (bundle.isInternalBundle) {
                            fragment.addStatusOrGatesButton(bundle.subscription.status)
                        }

                        // Apple-paid bundles can never change or cancel plans from this screen.
                        // Otherwise, canResubscribe decides.
                        val canChangePlans = if (bundle.isApplePayment()) {
                            false
                        } else {
                            bundle.canResubscribe
                        }

                        if (canChangePlans) {
                            var addedChangePlanButton = false
                            // The opposite is taken relative to the pending plan when there is
                            // one. The switch button appears only if an opposite plan exists and
                            // the subscription is active, trialing or past due.
                            val oppositePlan = bundle.getOppositePlan(bundle.pendingPlanIfAvailable)

                            if ((oppositePlan != null) && (bundle.subscription.isActiveOrTrialing || bundle.subscription.isPastDue)) {
                                fragment.addSimpleButton(
                                    false,
                                    MNString.fromStringRes(
                                        R.string.settings_change_subscription_buttonText,
                                        oppositePlan.getIntervalText(),
                                    ).get(fragment),
                                    PlanActionConsumer(fragment, oppositePlan, 1),
                                ).model.setClickAnalyticsEventModel(
                                    ClickAnalyticsEventModel(ClickEvent.CHANGE_SUBSCRIPTION_BUTTON, objectType = ObjectType.BUTTON)
                                )

                                addedChangePlanButton = true
                            }

                            fragment.addSimpleButton(false, R.string.payments_cancel_plan, PlanFragmentAction(fragment, 5)).apply {
                                // The gap depends on whether a change-plan button sits above it.
                                // With no opposite plan, the cancel button gets spacing_large
                                // instead of spacing_massive.
                                withTopMarginRes(if (addedChangePlanButton) R.dimen.spacing_massive else R.dimen.spacing_large)
                                model.setClickAnalyticsEventModel(
                                    ClickAnalyticsEventModel(ClickEvent.CANCEL_SUBSCRIPTIONS_BUTTON, objectType = ObjectType.BUTTON)
                                )
                            }
                        }

                        fragment.addSimpleButton(false, R.string.logout_title, SettingsClickConsumer(7))
                            .withTopMarginRes(if (canChangePlans) R.dimen.spacing_massive else R.dimen.spacing_large)
                        fragment.addFooterButton().withTopMarginRes(R.dimen.spacing_massive)
                    }

                    // Every subscription-mode layout ends with the billing note and footer note,
                    // whatever path was taken above.
                    fragment.addBillingNote()
                    fragment.addFooterNote()
                } else if (plan.isTokenGated) {
                    // Token-gated plans date and price from the purchase record, not the
                    // subscription. They also show the wallet's short address.
                    Timber.d("Entering Token Gate Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    val startText = TimeKeeper.formatMonthDayYear(bundle.purchase.createdAt)
                    fragment.addLabeledText(R.string.subscription_start_label, startText)

                    fragment.addLabeledText(R.string.tokenGate_totalPrice, plan.buildPriceAmountWithIntervalText())
                    fragment.addLabeledText(R.string.wallet_wallet, bundle.purchase.shortAddress)

                    // Internal bundles get the interactive status-or-gates button, while others
                    // get a plain ACTIVE status label.
                    if (bundle.isInternalBundle) {
                        fragment.addStatusOrGatesButton(SubscriptionStatus.ACTIVE)
                    } else {
                        fragment.addStatusLabel(SubscriptionStatus.ACTIVE)
                    }

                    fragment.addFooterButton()
                } else if (plan.isOneTimePurchase) {
                    // One-time purchases read their date, price and coupon from bundle.purchase.
                    // Apple payments hide price and coupon, just as in subscription mode.
                    Timber.d("Entering Purchased Plan Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    val purchaseText = TimeKeeper.formatMonthDayYear(bundle.purchase.createdAt)
                    fragment.addLabeledText(R.string.your_plans_purchase_date, purchaseText)

                    if (!bundle.isApplePayment()) {
                        fragment.addLabeledText(
                            R.string.payments_price_label,
                            bundle.purchase.currentPriceText.get(fragment),
                        )

                        if (!bundle.purchase.coupon.isEmpty()) {
                            fragment.addLabeledText(
                                R.string.payments_coupon_code_label,
                                bundle.purchase.coupon.code
                            )

                            val details = bundle.purchase.couponDetailsText

                            if (!details.isBlank()) {
                                fragment.addLabeledText(R.string.payments_coupon_savings_label, details)
                            }
                        }
                    }

                    if (bundle.isInternalBundle) {
                        fragment.addStatusOrGatesButton(SubscriptionStatus.PAID)
                    } else {
                        fragment.addStatusLabel(SubscriptionStatus.PAID)
                    }

                    fragment.addFooterButton()

                    // Here the billing note is added only for Apple payments, whereas subscription
                    // mode always adds it.
                    if (bundle.isApplePayment()) {
                        fragment.addBillingNote()
                    }

                    fragment.addFooterNote()
                } else if (plan.isFree) {
                    // The free layout matches the nonpaid one, except that it adds the Free price
                    // row and reports PAID rather than ACTIVE.
                    Timber.d("Entering Free Plan Mode...")

                    fragment.addSection(R.string.subscription_info_section_header)

                    fragment.addBundleRow()

                    if (bundle.isInternalBundle) {
                        if (bundle.gatesStatus == null) {
                            val purchaseText = TimeKeeper.formatMonthDayYear(bundle.subscription.createdAt)
                            fragment.addLabeledText(R.string.your_plans_purchase_date, purchaseText)
                        }
                    } else {
                        val purchaseText = TimeKeeper.formatMonthDayYear(bundle.subscription.createdAt)
                        fragment.addLabeledText(R.string.your_plans_purchase_date, purchaseText)
                    }
                    fragment.addLabeledText(R.string.payments_price_label, R.string.paymentsFragment_cost_text_free)

                    if (bundle.isInternalBundle) {
                        fragment.addStatusOrGatesButton(SubscriptionStatus.PAID)
                    } else {
                        fragment.addStatusLabel(SubscriptionStatus.PAID)
                    }

                    fragment.addDivider().apply {
                        withTopMarginRes(R.dimen.spacing_xlarge)
                        withBottomMarginRes(R.dimen.spacing_small)
                        (model as DividerModel).width = MNDimen.MATCH_PARENT
                        model.markDirty()
                    }

                    // This is the same early-return path as in nonpaid mode: gated internal
                    // bundles finish rendering here and skip the shared tail.
                    if (bundle.isInternalBundle && bundle.gatesStatus != null) {
                        fragment.addSimpleButton(false, R.string.purchased_bundle_complete_payment_button, PlanFragmentAction(fragment, 1))
                            .withTopMarginRes(R.dimen.spacing_large)

                        fragment.addGatedFooterButton().withTopMarginRes(R.dimen.spacing_massive)

                        fragment.addSpacer()
                        fragment.renderAndPopulate()
                        return
                    }

                    fragment.addSimpleButton(false, R.string.logout_title, SettingsClickConsumer(7))
                        .withTopMarginRes(R.dimen.spacing_large)

                    fragment.addFooterButton().withTopMarginRes(R.dimen.spacing_massive)
                }

                // This is the shared tail for every branch that did not return early. If no mode
                // condition matched, only the common header items and this spacer are rendered.
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            // Id 1 starts onboarding in cancel-progress mode for the first plan in
            // fragment.bundle.plans. first() throws NoSuchElementException if that list is empty.
            // The work runs in the view lifecycle scope.
            1 -> {
                InternalOnboarding.launchOnboarding(
                    handler = fragment,
                    coroutineScope = fragment.viewLifecycleOwner.lifecycleScope,
                    bundle = fragment.bundle,
                    plan = fragment.bundle.plans.first(),
                    isCancelProgress = true,
                    onResult = MNBiConsumer { _, commandError ->
                        if (!fragment.isAdded) return@MNBiConsumer

                        // The result is dropped if the fragment is no longer added. Otherwise,
                        // only a non-blank error message is shown, so a null error or a blank
                        // message shows nothing.
                        val error = commandError?.message

                        if (!error.isNullOrBlank()) {
                            DialogUtil.showSnackBar(error)
                        }
                    }
                )
            }
            // Ids 2 and 4 both run the support action from the same helper that supplies the
            // support button's title.
            2,
            4 -> {
                IntercomUtil.getSupportActionAndTitle(fragment).action.run()
            }
            3 -> {
                // Id 3 handles a failed command. When the fragment is flagged to exit, it
                // navigates back instead of showing anything. Otherwise it logs the error and
                // shows an error dialog.
                val err = data as CommandError

                if (fragment.shouldExit) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    Timber.e(err)
                    DialogUtil.showError(err, NavigationAction(24))
                }
            }
            5 -> {
                // Id 5 comes from the Cancel plan button and opens the cancel screen for the
                // stored bundle.
                FragmentNavigator.showFragment(SettingsCancelFragment.create(fragment.bundle))
            }
            else -> {
                // Any id not handled above, including ones outside the ids used in this file,
                // opens the products screen for the stored bundle.
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(fragment.bundle))
            }
        }
    }
}
