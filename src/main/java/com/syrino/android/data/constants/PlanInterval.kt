/*
 * Models how often a plan bills. Gson reads each constant from the lowercase string in its
 * @SerializedName. Two extensions map an interval to localized labels, and both accept a null
 * receiver, which resolves to R.string.minute.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * How often a plan charges, as the server names it; ONE_TIME charges once.
 */
enum class PlanInterval
{
    // Gson matches these exact strings, so "biweekly" becomes BIWEEKLY. A server value not listed
    // here matches no constant.
    @SerializedName("day") DAILY,
    @SerializedName("week") WEEKLY,
    @SerializedName("biweekly") BIWEEKLY,
    @SerializedName("month") MONTHLY,
    @SerializedName("quarter") QUARTERLY,
    @SerializedName("biannual") BIANNUALLY,
    @SerializedName("year") YEARLY,
    @SerializedName("one_time") ONE_TIME
}

/**
 * The else branch is reached only for null, because every enum constant has its own branch.
 */
val PlanInterval?.intervalText: MNString
get() {

    val stringRes = when(this) {
        PlanInterval.DAILY -> R.string.daily
        PlanInterval.WEEKLY -> R.string.weekly
        PlanInterval.BIWEEKLY -> R.string.biweekly
        PlanInterval.MONTHLY -> R.string.monthly
        PlanInterval.QUARTERLY -> R.string.quarterly
        PlanInterval.BIANNUALLY -> R.string.biannually
        PlanInterval.YEARLY -> R.string.yearly
        PlanInterval.ONE_TIME -> R.string.one_time
        else ->  R.string.minute
    }

    return MNString.fromStringRes(stringRes)
}

/**
 * Gives the per-period price wording. ONE_TIME and null both resolve to R.string.minute here.
 */
val PlanInterval?.intervalTextForPriceTile: MNString
get() {

    val stringRes = when(this) {
        PlanInterval.DAILY -> R.string.stripe_price_per_day
        PlanInterval.WEEKLY -> R.string.stripe_price_per_week
        PlanInterval.BIWEEKLY -> R.string.stripe_price_per_two_weeks
        PlanInterval.MONTHLY -> R.string.stripe_price_per_month
        PlanInterval.QUARTERLY -> R.string.stripe_price_per_quarter
        PlanInterval.BIANNUALLY -> R.string.stripe_price_per_six_months
        PlanInterval.YEARLY -> R.string.stripe_price_per_year
        PlanInterval.ONE_TIME -> R.string.minute
        else ->  R.string.minute
    }

    return MNString.fromStringRes(stringRes)
}

