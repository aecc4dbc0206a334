/*
 * Bundle record that decides whether its subscription or its one-off purchase drives the plan,
 * status and text it exposes. A non-empty subscription takes precedence for the plan and pending
 * plan, and the purchase is the fallback. Only a subscription on a paid plan counts as a
 * subscription, and free or token-gated subscription plans make the bundle free. The price summary
 * and the Apple check route through the same subscription-or-free test.
 */
package com.syrino.android.data.json.finance

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.constants.GatesStatus

/**
 * Bundle data extended with payment-related data: purchase, subscription, invoices and card.
 */
open class PurchasedBundleData : BundleData()
{
  @SerializedName("gates_status")
  var gatesStatus: GatesStatus? = null

  @SerializedName("purchase")
  var purchase: PurchaseData = PurchaseData()

  @SerializedName("subscription")
  var subscription: SubscriptionData = SubscriptionData()

  @SerializedName("invoices")
  var invoices: ListData<InvoiceData> = ListData()

  @SerializedName("card")
  var card: CardData = CardData()

  @SerializedName("can_resubscribe")
  var canResubscribe = true



  // ---------------------------------------------------------------------------------------------//
  // region | Getters

  val pendingPlan: PlanData
    get()
    {
      // Returns a new empty PlanData instead of null, so callers can test isEmpty on the result.
      return if (hasPendingPlan()) subscription.pendingPlan else PlanData()
    }

  val pendingPlanIfAvailable: PlanData
    get()
    {
      // Without a subscription, this falls back to the purchased plan and not to an empty one.
      return if (!subscription.isEmpty) subscription.pendingPlanIfAvailable else purchase.plan
    }

  /**
   * The subscription's status; null for a bundle bought outright.
   */
  val status: SubscriptionStatus?
    get() = if (!subscription.isEmpty) subscription.status else null

  val plan: PlanData
    get()
    {
      return if (!subscription.isEmpty) subscription.plan else purchase.plan
    }

  // endregion


  // ---------------------------------------------------------------------------------------------//
  // region | Utils

  fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString
  {
    return when
    {
      // A pending payment for this bundle on the current user overrides every other summary.
      User.current().hasPendingBundle(id) -> fromStringRes(R.string.payment_pending)
      isSubscription() || isFree        -> subscription.getPriceSummaryText(isForPlanPage)
      else                                -> purchase.priceSummaryText
    }
  }

  fun hasCard()  = !card.isEmpty

  /**
   * The bundle's name, or the given text when it has none.
   */
  fun getNameOrDefault(@StringRes defaultResId: Int): MNString =
    if (name.isNotBlank()) MNString.fromString(name) else fromStringRes(defaultResId)
  fun hasInvoices() = !invoices.isEmpty
  /**
   * Requires a non-empty subscription whose pending plan has a non-negative id.
   */
  fun hasPendingPlan() = !subscription.isEmpty && !subscription.pendingPlan.isEmpty
  /**
   * Uses the same routing as getPriceSummaryText, so the Apple check and the summary always read
   * the same record.
   */
  fun isApplePayment() = if (isSubscription() || isFree) subscription.isApplePayment else purchase.isApplePayment
  /**
   * A subscription whose plan is free or token-gated makes the bundle free; otherwise the base
   * class decides.
   */
  override val isFree: Boolean get() = (!subscription.isEmpty && subscription.plan.isNotPaid) || super.isFree
  /**
   * A pending plan change means the subscription is not reported as cancelling, even with
   * cancelAtPeriodEnd set.
   */
  fun isPendingCancellation() = isSubscription() && subscription.cancelAtPeriodEnd && !hasPendingPlan()
  fun isPurchase() = !purchase.isEmpty
  /**
   * A subscription on a free or token-gated plan is not counted here.
   */
  fun isSubscription() = !subscription.isEmpty && subscription.plan.isPaid
  fun isTrialingSubscription() = isSubscription() && subscription.isTrialing
  /**
   * Past-due is read directly from the subscription, without the paid-plan check that the trialing
   * case goes through.
   */
  fun isTrialingSubscriptionOrPastDue() = isTrialingSubscription() || subscription.isPastDue

  // endregion
}
