/*
 * Gathers stateless helpers for the payment screens. Two wrappers send bundle and tax requests
 * through NetworkPresenter, using the main activity, and pass the results to the caller's
 * consumers. A family of label functions picks a string resource for buttons and titles by testing
 * conditions in a fixed order: whether the current user has a pending or acquired bundle, and
 * whether the plan is free, token gated, a trial, one-time, installment or subscription. Two
 * action helpers start the billing, purchases or bundle purchase flow in PaymentController and act
 * when it completes. The coachmark helpers read and write one coachmark key scoped to the current
 * network.
 */
package com.syrino.android.features.payments

import com.syrino.android.R
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.models.utils.UrlUtil

import timber.log.Timber

object PaymentUtils
{
    private val PAYMENT_COACHMARK_TRIGGER_NUMBER_MATCHER = "\\d{3,4}".toRegex()

    /** Where Apple lets a member manage the subscriptions bought through Apple. */
    private const val APPLE_SUBSCRIPTIONS_URL = "https://apps.apple.com/account/subscriptions"

    // Loads the full bundle for an id through NetworkPresenter, with the main activity as context.
    // The invite token is passed along when given, and errors are relayed to onError by a lambda.
    @JvmStatic
    fun fetchFullBundle(bundleId: Long,
                                bundleInviteToken: String? = null,
                                onSuccess: MNConsumer<BundleData>,
                                onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.getBundle(MBApplication.getMainActivity(), bundleId, bundleInviteToken, onSuccess,
            { error -> onError.accept(error) })
    }

    // Overload that takes only the id from a thin bundle; none of the thin bundle's other data
    // reaches the result.
    @JvmStatic
    fun fetchFullBundle(bundle: BundleThinData,
                        bundleInviteToken: String? = null,
                        onSuccess: MNConsumer<BundleData>,
                        onError: MNConsumer<CommandError>)
    {
        fetchFullBundle(bundle.id, bundleInviteToken, onSuccess, onError)
    }

    @JvmStatic
    fun fetchTax(bundleId: Long,
                         planId: Long,
                         addressZip: String,
                         addressCountryCode: String,
                         taxId: String,
                         onSuccess: MNConsumer<TaxData>,
                         onError: MNConsumer<CommandError>)
    {
        // A blank taxId, such as "" or "   ", is sent as null by ifBlank, so it means no tax id.
        // The zip and country code are passed unchanged.
        NetworkPresenter.getTaxInfo(MBApplication.getMainActivity(), bundleId, planId, addressZip, addressCountryCode,
            taxId.ifBlank { null }, onSuccess, { error -> onError.accept(error) })
    }

    /** The plan shown on the left of a two-plan bundle: its first plan. */
    @JvmStatic
    fun leftPlan(bundle: BundleThinData): PlanData = bundle.firstPlan

    /** The plan shown on the right of a two-plan bundle: its second plan. */
    @JvmStatic
    fun rightPlan(bundle: BundleThinData): PlanData = bundle.secondPlan

    // Checks run in order and the first match wins. A pending purchase of the plan's bundle shows
    // loading, and free or token-gated plans show join. Otherwise pay_plan is filled with buy for
    // one-time or installment plans and with subscribe for the rest. For example, a monthly
    // subscription that is not pending yields pay_plan with subscribe.
    @JvmStatic
    fun getBuyButtonText(bundle: BundleThinData, plan: PlanData): MNString
    {
        return when {
            User.current().hasPendingBundle(plan.bundleId) -> {
                MNString.fromStringRes(R.string.loading)
            }

            plan.isFree -> {
                MNString.fromStringRes(R.string.join)
            }

            plan.isTokenGated -> {
                MNString.fromStringRes(R.string.join)
            }

            else -> {
                MNString.fromStringRes(R.string.pay_plan,
                    MNString.fromStringRes(when
                                           {
                                               plan.isOneTimePurchase || plan.isInstallment -> R.string.buy
                                               else -> R.string.subscribe
                                           }))
            }
        }
    }

    // Uses the same order of checks as getBuyButtonText, but the pending check uses the bundle's
    // own id instead of the plan's bundleId.
    @JvmStatic
    fun getBuyButtonShort(bundle: BundleThinData, plan: PlanData): MNString
    {
        return when {
            User.current().hasPendingBundle(bundle.id) -> {
                MNString.fromStringRes(R.string.loading)
            }

            plan.isFree -> {
                MNString.fromStringRes(R.string.join)
            }

            plan.isTokenGated -> {
                MNString.fromStringRes(R.string.join)
            }

            else -> {
                MNString.fromStringRes(R.string.pay_plan,
                    MNString.fromStringRes(when
                                           {
                                               plan.isOneTimePurchase || plan.isInstallment -> R.string.buy
                                               else -> R.string.subscribe
                                           }))
            }
        }
    }

    /**
     * The past-due popup's main button: an owner who must authorize the payment gets the billing
     * information, a member whose past-due subscription is with Apple gets Apple's subscription
     * page, anyone else the purchases page. The button is busy until that is under way.
     */
    @JvmStatic
    fun handlePastDuePayment(button: LegacyButtonComponent, fragment: MBFragment)
    {
        // The button is marked busy before branching. Every branch must end by running
        // onProcessingComplete, or the button stays busy.
        button.model.markBusy()
        val onProcessingComplete = MNAction { button.model.markIdle() }
        when
        {
            // Authorization is tested first, so a user who needs it is sent to billing info even
            // if their past-due subscription is with Apple.
            User.current().needsPaymentAuthorization() -> PaymentController.launchBillingInfo(onProcessingComplete)
            User.current().isPastDueSubscriptionApple() ->
            {
                // Opening Apple's page has no completion callback, so the button is released at
                // once, before the page opens.
                onProcessingComplete.run()
                UrlUtil.handleUrl(APPLE_SUBSCRIPTIONS_URL)
            }
            else -> PaymentController.launchPurchases(onProcessingComplete)
        }
    }

    /**
     * Starts buying [plan] of [bundle] from [fragment] (the purchase flow runs in its lifecycle).
     * Once the member owns the bundle, the screen that offered it closes.
     */
    @JvmStatic
    fun startBundlePurchase(fragment: MBFragment, bundle: BundleData, plan: PlanData)
    {
        // lifecycleScope ties the flow's coroutines to the fragment, so they are cancelled if the
        // fragment is destroyed.
        PaymentController.beginPaymentFlow(
            handler = fragment,
            coroutineScope = fragment.lifecycleScope,
            bundle = bundle,
            plan = plan,
            onProcessingComplete = MNAction {
                // Completion alone does not mean the bundle was bought. Ownership is checked
                // again, and a failed or abandoned purchase leaves the screen open.
                if (User.current().hasAcquiredBundle(bundle.id)) FragmentNavigator.handleBackPressed()
            }
        )
    }

    // Unlike the other buy labels, this one has no pending state and no pay_plan wrapper. The
    // free-trial label comes before buy and subscribe, so a subscription with a trial yields
    // start_free_trial.
    @JvmStatic
    fun getBuyButtonShortDefinitive(plan: PlanData): MNString
    {
        return when {
            plan.isFree -> {
                MNString.fromStringRes(R.string.join)
            }

            plan.isTokenGated -> {
                MNString.fromStringRes(R.string.join)
            }

            else -> {
                MNString.fromStringRes(when
                                       {
                                           plan.hasFreeTrial() -> R.string.start_free_trial
                                           plan.isOneTimePurchase || plan.isInstallment -> R.string.buy
                                           else -> R.string.subscribe
                                       })
            }
        }
    }

    // Token-gated plans get the access-requirement title. Every other plan reuses
    // getBuyButtonText, including its loading case for a pending bundle.
    @JvmStatic
    fun getBuyTitleText(bundle: BundleThinData, plan: PlanData) =
        when
        {
            plan.isTokenGated -> MNString.fromStringRes(R.string.access_requirement)
            else -> getBuyButtonText(bundle, plan)
        }

    @JvmStatic
    fun getConfirmationPageTitle(plan: PlanData): MNString =
        MNString.fromStringRes(when
                               {
                                   // The title depends only on whether the plan has a free trial.
                                   plan.hasFreeTrial() -> R.string.confirm_and_pay
                                   else -> R.string.confirm_and_subscribe
                               })

    // isConfirmationPage defaults to true, which skips both the loading and the join shortcut.
    // With false, a pending bundle shows loading before any other check.
    @JvmStatic
    fun getPriceBreakdownButtonText(bundle: BundleData, plan: PlanData, isConfirmationPage: Boolean = true): MNString =
        when
        {
            User.current().hasPendingBundle(bundle.id) && !isConfirmationPage -> MNString.fromStringRes(R.string.loading)
            plan.isTokenGated && !isConfirmationPage -> MNString.fromStringRes(R.string.join)
            else -> getPriceBreakdownHeaderText(bundle, plan, isConfirmationPage)
        }

    @JvmStatic
    fun getPriceBreakdownHeaderText(bundle: BundleData, plan: PlanData, isConfirmationPage: Boolean = true) =
        when
        {
            // A bundle that counts as purchased reads activate on either page, before any plan
            // check.
            hasPurchasedBundle(bundle) -> MNString.fromStringRes(R.string.activate)
            // On the confirmation page the plan type picks the completion label. Installment and
            // subscription plans both fall through to subscribe_to_plan. Off that page the label
            // comes from getBuyTitleText.
            isConfirmationPage -> MNString.fromStringRes(when
                                                         {
                                                             plan.isFree -> R.string.start_free
                                                             plan.isTokenGated -> R.string.complete_access_requirement
                                                             plan.isOneTimePurchase -> R.string.complete_purchase
                                                             else -> R.string.subscribe_to_plan
                                                         })
            else -> getBuyTitleText(bundle, plan)
        }

    @JvmStatic
    fun getSpacePaidButtonText(space: OwnableSpace): MNString
    {
        space.suggestedPlanBundlePlanType
        val plan = space.suggestedPlan

        // Bundles of multiple type, or with several plans, open the space instead of naming a
        // plan. Otherwise order decides: free beats trial, and trial beats token gating and
        // subscription, so a subscription with a trial reads start_free_trial_button.
        return MNString.fromStringRes(when
                                      {
                                          space.isSuggestedPlanBundleTypeMultiple -> R.string.space_teaser_open_space_cta
                                          space.isSuggestedPlanBundleHasMultiplePlans -> R.string.space_teaser_open_space_cta
                                          plan.isFree -> R.string.join
                                          plan.hasFreeTrial() -> R.string.start_free_trial_button
                                          plan.isTokenGated -> R.string.join
                                          plan.isSubscription -> R.string.subscribe
                                          else -> R.string.buy
                                      })
    }

    @JvmStatic
    fun getSubscribeToOrPurchase(plan: PlanData): MNString
    {
        // Free and token-gated plans read join, and subscriptions read subscribe_to. Any other
        // plan falls to small_arrow_right.
        val result = when
        {
            plan.isFree || plan.isTokenGated -> R.string.join
            plan.isSubscription -> R.string.subscribe_to
            else -> R.string.small_arrow_right
        }
        return MNString.fromStringRes(result)
    }

    @JvmStatic
    fun getSubscriptionSettingsTitle(subscription: SubscriptionData): MNString
    {
        // Apple-billed subscriptions show only the formatted period-end date. Others put the
        // upcoming price text and that date into a format string.
        return if (subscription.isApplePayment)
        {
            val date = TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)
            MNString.fromString(date)
        }
        else
        {
            MNString.fromStringRes(R.string.space_subscription_price_period_time_format, subscription.upcomingPriceText, TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd))
        }
    }

    @JvmStatic
    fun hasPurchasedBundle(bundle: BundleData): Boolean
    {
        // Returns false when nobody is signed in, before User.current() is called.
        if (!User.hasCurrent()) return false
        if (!User.current().hasAcquiredBundle(bundle.id)) return false

        // But skip it if the subscription is already canceled, and does not have a pending plan.
        if (bundle is PurchasedBundleData && bundle.isSubscription() &&
            bundle.subscription.cancelAtPeriodEnd &&
            !bundle.subscription.hasPendingPlan) return false

        // A BundleData that is not a PurchasedBundleData skips the cancellation check, so
        // acquiring the bundle alone decides the result.
        return true
    }

    // Both the purchases check and the per-network coachmark flag must pass. The key must match
    // the one that showPaymentCoachmarkIfNeeded marks as shown.
    @JvmStatic
    fun shouldShowPaymentsCoachmark(): Boolean =
        User.current().hasPurchasesOrSubscriptions() &&
            CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_payments_tip", Network.current().id)

    @JvmStatic
    fun showPaymentCoachmarkIfNeeded()
    {
        // The tip is held back while the past-due reminder popup is due, and whenever the main
        // fragment is not showing.
        if (shouldShowPaymentsCoachmark() && !User.current().shouldShowPastDueReminderPopup() && FragmentNavigator.isMainFragmentShowing)
        {
            FragmentNavigator.getMainFragment()?.showProfileTabTip(R.string.tab_payments)
            // The flag is set right after the tip is shown, so the tip appears at most once per
            // network. The flag is also set when getMainFragment returns null and no tip is shown.
            CoachmarksModel.markCoachmarkShown("pref_bottom_bar_payments_tip", Network.current().id)
        }
    }

    @Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
    fun getSpaceCallToActionText(solmeBex: SolmeBex): MNString
    {
        // Maps the space's privacy value to a call-to-action label, where EMPTY means no label.
        return when (solmeBex.privacy)
        {
            SpacePrivacy.PUBLIC -> MNString.fromStringRes(R.string.space_teaser_open_group_cta)

            SpacePrivacy.PAID ->
            {
                // A paid space with no suggested plan, or whose plan's bundle has a pending
                // purchase, gets no label.
                if (!solmeBex.hasSuggestedPlan()) return MNString.EMPTY

                val plan = solmeBex.suggestedPlan

                if(User.current().hasPendingBundle(solmeBex.suggestedPlan.bundleId)) return MNString.EMPTY

                when
                {
                    plan.isFree -> MNString.fromStringRes(R.string.join)
                    // Token-gated plans get no label here, while the buy helpers show join for
                    // them.
                    plan.isTokenGated -> MNString.EMPTY
                    else -> MNString.fromStringRes(R.string.pay_plan,
                        MNString.fromStringRes(when
                                               {
                                                   // Installment plans are not singled out here, so
                                                   // they read subscribe.
                                                   plan.isOneTimePurchase -> R.string.buy
                                                   else -> R.string.subscribe
                                               }))
                }
            }

            SpacePrivacy.SECRET -> MNString.EMPTY

            SpacePrivacy.PRIVATE ->
            {
                when
                {
                    solmeBex.hasPendingInvite() -> MNString.fromStringRes(R.string.pending_invite)
                    else -> MNString.fromStringRes(R.string.space_teaser_request_invite_cta)
                }
            }
            else ->
            {
                // Privacy values not matched above are logged at debug level and produce an empty
                // label.
                Timber.d("Found unknown privacy for Space '${solmeBex.name}': '${solmeBex.privacy}'")
                return MNString.EMPTY
            }
        }
    }
}
