/*
 * Holds a subscription record read from JSON through Gson field names, and builds localized
 * display text from it. Sentinel defaults (-1 numbers, empty strings, empty PlanData and
 * CouponData) stand for values the payload left out. The price, coupon and summary getters combine
 * the current plan, the pending plan and the coupon with the status flags. hasPendingPlan decides
 * whether pendingPlanIfAvailable returns the pending plan or the current one, and the summary text
 * branches on that result. Date fields stay as raw strings and are formatted only when text is
 * built.
 */
package com.syrino.android.data.json.finance

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.toMonthDayYearDate
import com.syrino.android.models.utils.LocaleUtil

class SubscriptionData : JsonData()
{
    /**
     * A negative id is what isEmpty checks, so a record stays empty until the JSON supplies a
     * non-negative id.
     */
    @SerializedName("id") var id : Long = -1L

    @SerializedName("status")
    var status: SubscriptionStatus? = null

    @SerializedName("bundle_id") var bundleId : Long = -1L

    /**
     * upcomingPriceText adds one to this count to get the number of the next payment. The -1
     * default would therefore show 0.
     */
    @SerializedName("completed_installments") var completedInstallments: Int = -1

    @SerializedName("cancel_at_period_end")
    var cancelAtPeriodEnd: Boolean = false

    @SerializedName("payment_platform")
    var paymentPlatform: PaymentPlatform? = null

    @SerializedName("tax_inclusive") var taxInclusive: Boolean = false

    /**
     * An empty string means the date was not sent. getPriceSummaryText checks canceledAt for
     * blankness before formatting it.
     */
    @SerializedName("created_at") var createdAt : String = ""
    @SerializedName("started_at") var startedAt : String = ""
    @SerializedName("canceled_at") var canceledAt : String = ""

    @SerializedName("ended_at") var endedAt : String = ""
    @SerializedName("trial_end") var trialEnd : String = ""

    @SerializedName("current_period_start")
    var currentPeriodStart: String = ""

    @SerializedName("current_period_end")
    var currentPeriodEnd: String = ""

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("pending_plan")
    var pendingPlan: PlanData = PlanData()

    @SerializedName("coupon")
    var coupon: CouponData = CouponData()

    /**
     * An amount of -1 means none was sent. currentPriceText only treats the amount as a discounted
     * price when it is positive.
     */
    @SerializedName("amount") var amount : Int = -1

    /**
     * Formats the amount in the plan's currency and sub-unit. The discount and price getters both
     * reuse this text.
     */
    val effectiveAmountText: MNString get() = LocaleUtil.formatCurrency(plan.currency, amount, true, true, plan.subUnit)
    val upcomingPriceText: MNString
        get()
        {
            // For installment plans, the amount is shown with the next payment number and the
            // total count. For example, 2 completed installments out of 6 passes the numbers 3 and
            // 6.
            if (plan.isInstallment)
            {
                return MNString.fromStringRes(R.string.credit_val_of_num_payments,
                    effectiveAmountText,
                    completedInstallments + NEXT_INSTALLMENT_INCREMENT,
                    plan.installmentCount)
            }

            return effectiveAmountText
        }



    /**
     * A pending plan is ignored once the subscription is cancelled or archived, even if the
     * payload still carries one.
     */
    val hasPendingPlan get() = !pendingPlan.isEmpty() && !isCancelledOrArchived
    val pendingPlanIfAvailable: PlanData get() = if (hasPendingPlan) pendingPlan else plan

    val currentPriceText: MNString
    get()
    {
        // Both prices are shown only when a real amount differs from the plan amount and a coupon
        // exists. For example, a plan amount of 1000, an amount of 800 and a coupon give both
        // prices. An amount of 1000 gives only the plan price.
        if (amount > 0 && amount != plan.amount && !coupon.isEmpty())
        {
            return MNString.fromStringRes(
                R.string.orig_price_new_price,
                plan.buildPriceAmountText(),
                effectiveAmountText,
            )
        }

        return plan.buildPriceAmountText()
    }

    val couponDetailsText: MNString
        get()
        {
            // Without a coupon, both the value lookup and the duration lookup are skipped.
            if (coupon.isEmpty()) return MNString.EMPTY

            // Percentage-off is checked first, so it wins when both discount fields are positive.
            val couponValueText = when
                {
                coupon.percentageOff > 0 ->
                {
                    MNString.fromStringRes(
                        R.string.percent_off,
                        coupon.percentageOff)
                }
                coupon.amountOff > 0 ->
                {
                    MNString.fromStringRes(
                        R.string.cost_off,
                        LocaleUtil.formatCurrency(
                            plan.currency,
                            coupon.amountOff,
                            true,
                            false,
                            plan.subUnit))
                }
                else -> MNString.EMPTY
            }

            return when (coupon.duration)
            {
                CouponDuration.ONCE ->
                {
                    MNString.fromStringRes(
                        R.string.own_first_payment,
                        couponValueText)
                }
                CouponDuration.REPEATING ->
                {
                    // On an installment plan, a coupon that lasts at least as many months as there
                    // are installments covers every payment, so the month count is left out. For
                    // example, 6 months on 6 installments shows the value alone.
                    val isLastInstallment = plan.isInstallment && coupon.durationInMonths >= plan.installmentCount

                    if (isLastInstallment)
                    {
                        couponValueText
                    }
                    else
                    {
                        MNString.fromStringRes(
                            R.string.own_months,
                            couponValueText,
                            coupon.durationInMonths)
                    }
                }
                // A coupon that never expires needs no duration wording.
                CouponDuration.FOREVER -> couponValueText
                else -> MNString.EMPTY
            }
        }



    val isActive get() = status == SubscriptionStatus.ACTIVE

    val isActiveOrTrialing: Boolean get() = isActive || isTrialing

    val isApplePayment get() = paymentPlatform == PaymentPlatform.APPLE

    val isArchived get() = status == SubscriptionStatus.ARCHIVED

    val isCancelled get() = status == SubscriptionStatus.CANCELED

    val isCancelledOrArchived get() = isCancelled || isArchived

    /**
     * Matches the sentinel id default, so a record that was never filled in counts as empty.
     */
    override fun isEmpty() = id < 0L

    val isImported get() = status == SubscriptionStatus.IMPORTED

    val isInstallmentsComplete get() = status == SubscriptionStatus.INSTALLMENTS_COMPLETE

    /**
     * Both past-due variants count, through isEqualAny.
     */
    val isPastDue get() = status.isEqualAny(SubscriptionStatus.PAST_DUE, SubscriptionStatus.PAST_DUE_INCOMPLETE)

    val isTrialing get() = status == SubscriptionStatus.TRIALING

    fun getPastDueBillingInfoText(bundleName: String, context: Context): MNString
    {
        // When the current user needs payment authorization, a short message with the bundle name
        // is returned, and the platform-specific text is skipped.
        if (User.current().needsPaymentAuthorization()) return MNString.fromStringRes(
            R.string.past_due_with_membership_name, bundleName)

        // The space separates this sentence from the platform text appended below.
        val billingInfoText = MNString.fromStringRes(R.string.discrepancy_associated_with_payment_billing_info) + " "

        billingInfoText += if (isApplePayment)
        {
            MNString.fromStringRes(R.string.apple_payment_billing_info, bundleName)
        }
        else
        {
            // The non-Apple text adds the end of the current period as a long date, which is why a
            // Context is required.
            MNString.fromStringRes(
                R.string.stripe_payment_billing_info,
                bundleName,
                TimeWizard.formatStandard(
                    currentPeriodEnd,
                    TimeFormat.Standard.LongDate,
                    context
                )
            )
        }

        return billingInfoText
    }

    fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString
    {
        val summaryText: MNString
        // Branch order matters. An ended subscription wins over every plan check, then free,
        // token-gated, a scheduled cancellation, and finally the page type.
        summaryText = when
        {
            isCancelledOrArchived -> when
            {
                // A cancelled or archived subscription with no cancel date yields empty text.
                canceledAt.isNotBlank() ->
                    MNString.fromStringRes(
                        R.string.bundle_ended, canceledAt.toMonthDayYearDate())
                else -> MNString.EMPTY
            }
            pendingPlanIfAvailable.isFree ->
            {
                MNString.fromStringRes(
                    R.string.your_selection_is_free_since_val, createdAt.toMonthDayYearDate())
            }
            pendingPlanIfAvailable.isTokenGated ->
            {
                MNString.fromStringRes(
                    R.string.your_selection_is_token_gated, createdAt.toMonthDayYearDate())
            }
            // A scheduled cancellation is not shown when a pending plan exists. Such a case falls
            // through to the next-payment or start-date text.
            cancelAtPeriodEnd && !hasPendingPlan ->
            {
                MNString.fromStringRes(
                    R.string.cancels_on_val, currentPeriodEnd.toMonthDayYearDate())
            }
            isForPlanPage ->
            {
                MNString.fromStringRes(
                    R.string.next_payment_time, currentPeriodEnd.toMonthDayYearDate())
            }
            else ->
            {
                MNString.fromStringRes(
                    R.string.starts_on_val, currentPeriodEnd.toMonthDayYearDate())
            }
        }

        // The period and tax note are added only for paid plans that are not billed through Apple.
        // The same plan choice as the branches above is used.
        if (!isApplePayment && pendingPlanIfAvailable.isPaid)
        {
            summaryText += "."

            // The tax note depends on the network's TAX_ENABLED feature flag, so it appears only
            // where that flag is on.
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED))
            {
                if (taxInclusive)
                {
                    summaryText += R.string.excluding_tax
                }
                else
                {
                    summaryText += R.string.including_tax
                }
            }
        }

        return summaryText
    }

    companion object
    {
        // Turns the count of completed installments into the number of the next one.
        private const val NEXT_INSTALLMENT_INCREMENT = 1
    }
}
