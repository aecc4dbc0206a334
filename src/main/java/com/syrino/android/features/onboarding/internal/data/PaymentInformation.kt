package com.syrino.android.features.onboarding.internal.data

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.models.json.Wallet

/**
 * The bundle and plan an internal onboarding flow is buying or joining, with the bundle
 * invitation token that came with them and the wallet picked to pay with.
 */
class PaymentInformation {
    var bundle: BundleData = BundleData()
        private set
    var plan: PlanData = PlanData()
        private set
    var bundleInviteToken: String? = null
        private set
    /** The wallet picked for a token-gated plan, which the purchase is made with. */
    var wallet: Wallet = Wallet()

    @JvmOverloads
    fun setBundlePlanAndInviteToken(bundle: BundleData, plan: PlanData, bundleInviteToken: String? = null) {
        this.bundle = bundle
        this.plan = plan
        this.bundleInviteToken = bundleInviteToken
    }

    fun clear() {
        bundle = BundleData()
        plan = PlanData()
        bundleInviteToken = null
        wallet = Wallet()
    }
}
