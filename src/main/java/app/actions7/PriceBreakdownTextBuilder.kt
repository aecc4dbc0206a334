/*
 * Writes price-breakdown wording into an MNStringBuilder. Kind 0 writes the billing summary, and
 * every other kind writes the billing interval and the trial end date. The result depends on the
 * driver's payload, the showDetailed flag and, for taxes, the current network's feature flags.
 */
package app.actions7

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownDriver

internal class PriceBreakdownTextBuilder(
  private val driver: PriceBreakdownDriver,
  private val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(builder: Any?) {
    // The cast runs before the kind is checked, so any non-builder argument throws.
    builder as MNStringBuilder
    when (kind) {
      0 -> {
        // stop if a bundle is purchased
        if (PaymentUtils.hasPurchasedBundle(driver.payload.bundleData)) return

        // The detailed form spells out payment terms. The short form only writes a locked or
        // unlocked label and an optional billing prefix.
        if (driver.showDetailed) {
          when {
            // The branches are checked in order, so a plan that is both a one-time purchase and
            // free gets the one-time wording.
            driver.payload.planData.isOneTimePurchase -> {
              builder.appendWithSpace(R.string.one_time_purchase)
              builder.append(R.string.payment_required)
            }

            driver.payload.planData.isFree -> builder.append(R.string.no_payment_required)
            else -> {
              val container = Network.current()
              val isTaxFeatureAvailable = container.isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
              val isTaxInclusiveFeatureAvailable =
                container.isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
              // With TAX_ENABLED off, the tax text is empty whatever TAX_INCLUSIVE says. With it
              // on, TAX_INCLUSIVE picks the inclusive or exclusive prefix.
              val taxText = if (isTaxFeatureAvailable) {
                if (isTaxInclusiveFeatureAvailable) {
                  MNString.fromStringRes(R.string.tax_prefix_inclusive)
                } else {
                  MNString.fromStringRes(R.string.tax_prefix_exclusive)
                }
              } else {
                MNString.EMPTY
              }
              builder.appendWithSpace(R.string.billing_prefix_text)
              // The trial template also takes the trial length as text. The no-trial template
              // takes only the price and the tax text.
              if (driver.payload.planData.hasFreeTrial()) {
                builder.appendWithSpace(
                  R.string.plan_billing_template_for_trial,
                  TimeKeeper.getDaysAsText(driver.payload.planData.trialPeriodDays, true),
                  driver.payload.planData.buildPriceAmountText(),
                  taxText
                )
              } else {
                builder.appendWithSpace(
                  R.string.plan_billing_template_without_trial,
                  driver.payload.planData.buildPriceAmountText(),
                  taxText
                )
              }
              // In this branch, the one-time-purchase and pay-later strings are appended after the
              // billing template in every case.
              builder.appendWithSpace(R.string.one_time_purchase)
              builder.append(R.string.pay_later)
            }
          }
        } else {
          // No locked or unlocked label is written for token-gated plans or nonpaid bundles.
          if (!driver.payload.planData.isTokenGated && !driver.payload.bundleData.isNonpaid) {
            if (driver.payload.planData.isFree) {
              builder.append(R.string.price_breakdown_unlocked)
            } else {
              builder.append(R.string.price_breakdown_locked)
            }
          }
          if (driver.payload.planData.isSubscription) {
            // A literal space goes first because appending a resource through append adds no
            // separator.
            builder.append(" ")
            builder.append(R.string.billing_prefix_text)
          }
        }
      }

      else -> {
        if (driver.payload.planData.isPaid) {
          // Yearly and quarterly have their own strings, and any other interval reads as monthly.
          val desc = when (driver.payload.planData.interval) {
            PlanInterval.YEARLY -> R.string.every_year
            PlanInterval.QUARTERLY -> R.string.every_three_months
            else -> R.string.every_month
          }
          builder.append(desc)
        }
        // The trial line is added whether or not the plan is paid. Its date is today plus
        // trialPeriodDays, so a trial of 7 days shows the date one week from today.
        if (driver.payload.planData.hasFreeTrial()) {
          if (driver.payload.planData.isOneTimePurchase) {
            builder.appendWithSpace(
              R.string.price_breakdown_trial_one_time_purchase,
              TimeKeeper.getFutureDateFromToday(driver.payload.planData.trialPeriodDays)
            )
          } else {
            builder.appendWithSpace(
              R.string.price_breakdown_trial,
              TimeKeeper.getFutureDateFromToday(driver.payload.planData.trialPeriodDays)
            )
          }
        }
      }
    }
  }
}
