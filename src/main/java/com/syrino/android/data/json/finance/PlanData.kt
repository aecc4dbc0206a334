/*
 * Gson-mapped pricing plan that derives its classification flags and display text from a few raw
 * fields. The payment platform decides whether a plan is token-gated. The amount and the token
 * gate decide whether it is free. Paid plans with a recurring interval are then split by
 * installmentCount into installments or subscriptions. The text builders pick a string resource
 * from these flags and format the amount through LocaleUtil with the plan's currency and subunit.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.constants.intervalText
import com.syrino.android.data.constants.intervalTextForPriceTile
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.models.utils.LocaleUtil

class PlanData : JsonData()
{
  @SerializedName("interval")
  var interval: PlanInterval? = null

  @SerializedName("payment_platform")
  var paymentPlatform: PaymentPlatform? = null

  /**
   * Defaults to -1, and isEmpty treats any negative id as an empty plan.
   */
  @SerializedName("id")
  var id: Long = -1

  @SerializedName("bundle_id")
  @JvmField
  var bundleId: Long = -1

  @SerializedName("stripe_id")
  var stripeId: String = ""

  @SerializedName("position")
  var position: Int = -1

  /**
   * -1 means no installments; because isInstallment tests > -1, a count of 0 on a paid monthly
   * plan already makes it an installment plan and not a subscription.
   */
  @SerializedName("installment_count")
  var installmentCount: Int = -1

  @SerializedName("name")
  var name: String = ""

  @SerializedName("description")
  var description: String = ""

  @SerializedName("amount")
  var amount: Int = -1

  @SerializedName("currency")
  var currency: String = ""

  @SerializedName("currency_subunit")
  var subUnit: Int = 100

  @SerializedName("trial_period_days")
  var trialPeriodDays: Int = -1

  @SerializedName("token_gate")
  var tokenGate: TokenGateData = TokenGateData()



  // ---------------------------------------------------------------------------------------------//
  // region | Utils

  private val isPaidRecurring: Boolean
    get() = isPaid && isRecurringInterval

  /**
   * A null interval counts as non-recurring, so a plan with no interval can never be a
   * subscription or an installment plan.
   */
  private val isRecurringInterval: Boolean
    get() = interval != null && interval != PlanInterval.ONE_TIME

  override fun isEmpty(): Boolean = id < 0

  val isBiweekly: Boolean
    get() = interval == PlanInterval.BIWEEKLY

  val isBiannual: Boolean
    get() = interval == PlanInterval.BIANNUALLY

  val isDaily: Boolean
    get() = interval == PlanInterval.DAILY

  /**
   * An amount of 0 or the default -1 is free unless the platform is WEB3, so a WEB3 plan with
   * amount 0 is not free but is still isNotPaid.
   */
  val isFree: Boolean
    get() = amount <= 0 && !isTokenGated

  val isInstallment: Boolean
    get() = isPaidRecurring && installmentCount > -1

  val isMonthly: Boolean
    get() = interval == PlanInterval.MONTHLY

  val isNotPaid: Boolean
    get() = isFree || isTokenGated

  val isOneTimePurchase: Boolean
    get() = interval == PlanInterval.ONE_TIME

  val isPaid: Boolean
    get() = !isNotPaid

  val isQuarterly: Boolean
    get() = interval == PlanInterval.QUARTERLY

  val isSubscription: Boolean
    get() = isPaidRecurring && !isInstallment

  val isTokenGated: Boolean
    get() = paymentPlatform == PaymentPlatform.WEB3

  val isWeekly: Boolean
    get() = interval == PlanInterval.WEEKLY

  val isYearly: Boolean
    get() = interval == PlanInterval.YEARLY

  fun buildPriceAmountText(
    includeSymbol: Boolean = true,
    includeCurrency: Boolean = true
  ): MNString = LocaleUtil.formatCurrency(
    iso4127Code = currency,
    value = amount,
    includeSymbol = includeSymbol,
    includeCurrency = includeCurrency,
    subUnit = subUnit
  )

   /**
    * Branch order matters: free, then token-gated, then subscription; installment and one-time
    * plans fall to the plain price with no interval text.
    */
   fun buildPriceAmountWithIntervalText(): MNString =
    when
    {
      isFree -> fromStringRes(R.string.free)
      isTokenGated -> fromStringRes(R.string.token_gated_summary_v2, tokenGate.tokenAmount, tokenGate.tokenName)
      // Reaching this branch requires isRecurringInterval, so interval is non-null and not
      // ONE_TIME here.
      isSubscription -> fromStringRes(
        R.string.plan_price_with_interval,
        buildPriceAmountText(),
        interval.intervalTextForPriceTile
      )
      else -> buildPriceAmountText()
    }

  fun getIntervalText(): MNString = interval.intervalText

  /**
   * A paid plan has a trial only if it has a trial period
   * and there is no current user or the current user hasn't previously acquired its bundle.
   */
  fun hasFreeTrial(): Boolean = when
  {
    // Only free plans are excluded, so a token-gated plan, which is not free, still reaches the
    // trial-period check.
    this.isFree -> false
    // hasCurrent is tested before current(), so current() runs only when a user exists;
    // trialPeriodDays of 0 or the default -1 gives no trial.
    this.trialPeriodDays > 0 && (!User.hasCurrent() || !User.current().hasPreviouslyAcquiredBundle(this.bundleId)) -> true
    else -> false
  }

  // endregion
}
