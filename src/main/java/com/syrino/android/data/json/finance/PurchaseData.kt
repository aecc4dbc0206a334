/*
 * Purchase record whose display text mixes its own charged amount and coupon with the nested
 * plan's currency and list price. Coupon and price texts format values with plan.currency and
 * plan.subUnit. The summary text starts from the creation date, then appends a period and tax
 * wording unless the payment platform is APPLE.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.extensions.toMonthDayYearDate
import com.syrino.android.models.utils.LocaleUtil

class PurchaseData : JsonData()
{
  @SerializedName("payment_platform")
  var paymentPlatform: PaymentPlatform? = null

  @SerializedName("tax_enabled")
  var taxEnabled = false

  @SerializedName("tax_inclusive")
  var taxInclusive = false

  @SerializedName("id")
  var id: Long = -1

  /**
   * Raw date string, converted with toMonthDayYearDate only when priceSummaryText is built.
   */
  @SerializedName("created_at")
  var createdAt = ""

  /**
   * Defaults to -1; only a positive amount together with a coupon switches currentPriceText to the
   * two-price form.
   */
  @SerializedName("amount")
  var amount = -1

  @SerializedName("plan")
  var plan: PlanData = PlanData()

  @SerializedName("wallet_address")
  var walletAddress: String = ""

  @SerializedName("coupon")
  var coupon: CouponData = CouponData()



  // ---------------------------------------------------------------------------------------------//
  // region | Getters

  val couponDetailsText: MNString
    get()
    {
      return when
      {
        // A percentage discount wins when both percentageOff and amountOff are positive; a coupon
        // with neither yields empty text.
        coupon.isEmpty           -> MNString.EMPTY
        coupon.percentageOff > 0 -> fromStringRes(R.string.coupon_percentage_off, coupon.percentageOff)
        // The amount off carries no currency of its own here, so it is formatted in the plan's
        // currency and subunit, with the symbol and without the currency code.
        coupon.amountOff > 0     -> fromStringRes(
            R.string.coupon_amount_off,
            LocaleUtil.formatCurrency(
              iso4127Code = plan.currency,
              value = coupon.amountOff,
              includeSymbol = true,
              includeCurrency = false,
              subUnit = plan.subUnit
            ))
        else                     -> MNString.EMPTY
      }
    }

  val currentPriceText: MNString
    get()
    {
      return when
      {
        // For example, a plan priced at 1000 bought for 800 with a coupon passes both formatted
        // prices to the resource; an amount of 0 or -1 falls back to the plan's price alone.
        amount > 0 && !coupon.isEmpty -> fromStringRes(
          R.string.subscription_price_tag,
          plan.buildPriceAmountText(),
          LocaleUtil.formatCurrency(
            iso4127Code = plan.currency,
            value = amount,
            includeSymbol = true,
            includeCurrency = true,
            subUnit = plan.subUnit
          )
        )
        else                          -> plan.buildPriceAmountText()
      }
    }

  val isApplePayment: Boolean
    get() = paymentPlatform == PaymentPlatform.APPLE

  /**
   * Only the exact default -1 marks an empty purchase, unlike PlanData, which treats any negative
   * id as empty.
   */
  override fun isEmpty(): Boolean = id == -1L

  val priceSummaryText: MNString
    get()
    {
      val summary = fromStringRes(when
      {
        this.plan.isTokenGated -> R.string.token_gated_usage_summary
        else                   -> R.string.paid_usage_summary
      }, createdAt.toMonthDayYearDate())

      // Apple payments keep only the dated summary, with no trailing period and no tax wording.
      if (!isApplePayment)
      {
        summary += "."

        if (taxEnabled)
        {
          // Tax wording is added only when tax is enabled, and taxInclusive picks between the
          // inclusive and exclusive resource.
          summary += if (taxInclusive) R.string.tax_inclusive else R.string.tax_exclusive
        }
      }

      return summary
    }

  val shortAddress: String
    get() = walletAddress.inTextEllipsis(6, 4)

  // endregion
}
