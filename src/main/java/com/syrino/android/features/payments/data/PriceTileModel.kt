/*
 * Holds the display state for a price tile: text colour and size, flags for the starting-at and
 * token-required labels, and the amount with its currency and billing interval. The companion
 * factories build a fresh instance and call populateFromBundle or populateFromSpace. Those methods
 * set the label flags and then pass the chosen plan to setAmountFromPlan, which writes the amount
 * in one of three forms: free, token-gated, or a priced amount with currency and interval.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.views.PriceView

class PriceTileModel {

	companion object {

		@JvmStatic
		@JvmOverloads
		fun createFromBundle(bundle: BundleThinData, plan: PlanData = bundle.suggestedPlan): PriceTileModel {
			return PriceTileModel().apply {
				populateFromBundle(bundle, plan)
			}
		}

		@JvmStatic
		fun createFromSpace(space: OwnableSpace): PriceTileModel {
			return PriceTileModel().apply {
				populateFromSpace(space)
			}
		}
	}

	// Appearance Defaults

	var textColor: MNColor = MNColor.textPrimaryColor
	var textSize = PriceView.Size.DEFAULT

	var showStartingAtText = false
	var showTokenRequired = false

	var startingAtTextHorizontalAlignment = 0
	var tokenRequiredTextHorizontalAlignment = 0
	var priceAmountHorizontalAlignment = 0
	var bottomLabelHorizontalAlignment = 0

	var amount = MNString.EMPTY
	var amountFontWeight = FontWeights.Bold
	var currencyCode = ""

	var planInterval: PlanInterval? = null

	fun setAmount(amount: String) {
		this.amount = MNString.fromString(amount)
	}

	/**
	 * The starting-at label shows only for a paid plan in a dual-plan bundle; for example, a
	 * dual-plan bundle whose suggested plan is free leaves it false.
	 */
	fun populateFromBundle(bundle: BundleThinData, plan: PlanData = bundle.suggestedPlan) {
		showStartingAtText = bundle.isDualPlan && plan.isPaid
		setAmountFromPlan(plan)
	}

	fun populateFromPlan(plan: PlanData) {
		showStartingAtText = false
		setAmountFromPlan(plan)
	}

	fun populateFromSpace(space: OwnableSpace) {
		textColor = space.theme.linkColor

		val bundlePlanType = space.suggestedPlanBundlePlanType
		val plan = space.suggestedPlan
		showStartingAtText = plan.isPaid &&
			(BundlePlanType.MONTH_YEAR == bundlePlanType ||
				space.isSuggestedPlanBundleTypeMultiple ||
				space.isSuggestedPlanBundleHasMultiplePlans)
		// Both label flags are set before the nonpaid check, so they keep their values even when
		// the amount is cleared and setAmountFromPlan is skipped.
		this.showTokenRequired = plan.isTokenGated

		if (space.isSuggestedPlanNonpaid) {
			amount = MNString.EMPTY
			return
		}

		setAmountFromPlan(plan)
	}

	fun setAmountFree() {
		currencyCode = ""
		planInterval = null
		this.amount = MNString.fromStringRes(R.string.free)
	}

	/**
	 * Free is checked first, so a plan that is both free and token-gated shows the free text. Only
	 * the token-gated branch changes textSize; the other branches leave whatever size was set
	 * before.
	 */
	fun setAmountFromPlan(plan: PlanData) {
		if (plan.isFree) {
			setAmountFree()
			return
		}

		if (plan.isTokenGated) {
			textSize = PriceView.Size.TOKEN_GATED_CUSTOM
			this.amount = plan.buildPriceAmountWithIntervalText()
			this.currencyCode = ""
			this.planInterval = null
			return
		}

		this.amount = plan.buildPriceAmountText(true, false)
		this.currencyCode = plan.currency
		this.planInterval = plan.interval
	}
}
