/*
 * Groups the payment entry points: starting the onboarding purchase flow, buying a bundle,
 * refreshing the user, fetching customer and purchased-bundle data, and opening the purchases and
 * billing screens. Most of them wrap a NetworkPresenter call or User.current().refresh and map
 * both outcomes onto the caller's completion callback, so callers hear back whichever way the call
 * ends. buyBundle differs: its errors go only to onError. A purchase completed through onboarding
 * ends in onPurchaseSuccessful.
 */
package com.syrino.android.features.payments

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.showBillingPortal
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Centralizes the processing and UI for payments.
 */
class PaymentController
{
    // The members live in a companion object; those marked @JvmStatic can also be called from Java
    // as static methods of PaymentController.
    companion object
    {
        /**
         * Launches the internal onboarding flow to purchase the given plan of a bundle.
         */
        @JvmStatic
        fun beginPaymentFlow(
            handler: SubscriptionHandler,
            coroutineScope: CoroutineScope,
            bundle: BundleData,
            plan: PlanData,
            bundleInviteToken: String? = null,
            onProcessingComplete: MNAction
        ) {
            Timber.d("Beginning Internal Onboarding Payment Flow...")
            InternalOnboarding.launchOnboarding(
                handler = handler,
                scope = coroutineScope,
                bundle = bundle,
                plan = plan,
                inviteToken = bundleInviteToken,
                callback = { purchased ->
                    if (purchased) {
                        // The success cleanup runs before onProcessingComplete, so the return
                        // intent and broadcast are in place when the caller resumes.
                        // onProcessingComplete also runs when nothing was purchased.
                        onPurchaseSuccessful(bundle)
                    }
                    MNCallback.safeInvoke(onProcessingComplete)
                }
            )
        }


        /* ***************************************************************** */
        /* region Main Actions */
        /* ***************************************************************** */

        /**
         * Attempts to buy a paid bundle w/ a given plan id
         */
        fun buyBundle(
            handler: MBFragment,
            bundle: BundleData,
            planId: Long,
            wallet: Wallet?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // The deep-link bundle token is sent when one is set, and null goes in the fifth
            // position. The wallet address is sent only when a wallet is given; otherwise null is
            // sent. On success, onSuccess runs without the server's response.
            NetworkPresenter.buyBundle(
                handler,
                bundle.id,
                planId,
                DeepLinkContext.bundleTokenOrNull,
                null,
                wallet?.address,
                { MNCallback.safeInvoke(onSuccess) },
                onError
            )
        }

        /**
         * Refreshes the current user and reports the outcome to [onComplete].
         */
        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>)
        {
            // The refresh result is reduced to a flag: true on success and false on any error.
            User.current().refresh(
                FragmentNavigator.subscriptionHandler,
                onSuccess = { onComplete.accept(true) },
                onError = { onComplete.accept(false) }
            )
        }

        /* ***************************************************************** */
        /* endregion */
        /* ***************************************************************** */


        /* ***************************************************************** */
        /* region Convenience */
        /* ***************************************************************** */

        /**
         * Fetches the customer data before providing it to the callback
         */
        @JvmStatic
        fun fetchCustomerData(onComplete: MNConsumer<CustomerData>)
        {
            // On failure, onComplete still runs, with null, so the callback must handle a missing
            // CustomerData.
            NetworkPresenter.getCustomerData(
                FragmentNavigator.getCurrentFragment(),
                onComplete,
                { onComplete.accept(null) }
            )
        }

        /**
         * Fetches plan information for the selected purchased bundle.
         * @param bundleId the bundle id.
         */
        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction)
        {
            // Both outcomes run onProcessingComplete, so the caller's completion step happens
            // whether or not the fetch succeeds.
            NetworkPresenter.getPurchasedBundle(
                FragmentNavigator.getCurrentFragment(),
                bundleId,
                { MNCallback.safeInvoke(onProcessingComplete) },
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        /**
         * Launches the purchases management page
         */
        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction)
        {
            // The completion action runs first, before the purchases fragment is shown, and no
            // network call is awaited.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        /**
         * Refreshes the current user after a bundle is bought or cancelled
         */
        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction)
        {
            // As in launchPlanInfo, onSuccess runs on both outcomes, so it marks completion rather
            // than success.
            User.current().refresh(
                FragmentNavigator.subscriptionHandler,
                true,
                { MNCallback.safeInvoke(onSuccess) },
                { MNCallback.safeInvoke(onSuccess) }
            )
        }

        /**
         * Refreshes the current user before showing the customer's billing information
         */
        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction)
        {
            // The billing portal opens only after a successful refresh. On error the completion
            // action still runs, but nothing is shown.
            User.current().refresh(
                FragmentNavigator.subscriptionHandler,
                onSuccess = {
                    FragmentNavigator.showBillingPortal()
                    MNCallback.safeInvoke(onProcessingComplete)
                },
                onError = { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        /* ***************************************************************** */
        /* endregion */
        /* ***************************************************************** */

        /**
         * After a successful purchase occurs, cleanup a few things
         */
        fun onPurchaseSuccessful(bundle: BundleData)
        {
            Timber.d("Purchase Successful")
            // Puts a payment-success extra on the navigator's return intent, so whatever reads
            // that result can see the purchase.
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::payment_success", true))
            // The broadcast carries an empty Bundle, so listeners can act only on the event name.
            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())
            // Closes a full-screen dialog if one is showing, so it does not stay over the screen
            // the user returns to.
            FullScreenContainerDialog.forceDismissIfShowing()

            // The toast text is chosen in order. A nonpaid bundle matches first, then a purchased
            // bundle pending cancellation, then everything else. For example, a nonpaid
            // PurchasedBundleData that is pending cancellation still gets the no-plan message,
            // because the first branch wins.
            val toastStr = when
            {
                bundle.isNonpaid -> R.string.payments_purchase_successful_with_name_and_no_plan
                bundle is PurchasedBundleData && bundle.isPendingCancellation() -> R.string.payments_purchase_successful_with_name_and_plan_prefix
                else -> R.string.payments_purchase_successful_with_name_and_plan
            }
            // Each variant is formatted with the bundle's name.
            ToastUtil.showDefault(MNString.fromStringRes(toastStr, bundle.name))
            // This runs last, after the toast, and whether a coachmark appears is decided inside
            // PaymentUtils.
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }
    }
}
