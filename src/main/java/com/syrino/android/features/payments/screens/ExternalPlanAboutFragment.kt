package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The about page of a bundle shown during external onboarding, to someone not yet in the network.
 * The lite page shows the bundle without the way to buy it.
 */
class ExternalPlanAboutFragment : BaseAboutPlanFragment<ExternalPlanAboutFragment>() {
    companion object {
        /**
         * The about page of [bundle]; [scrolledToBottom] opens it scrolled to the plans, and
         * [bundleInviteToken] is the invite the bundle was reached through, if any.
         */
        @JvmStatic
        fun create(bundle: BundleData, scrolledToBottom: Boolean, bundleInviteToken: String?): ExternalPlanAboutFragment =
            ExternalPlanAboutFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_BUNDLE, bundle)
                    putBoolean(BaseInfoFragment.ARGUMENT_SCROLLED_TO_BOTTOM, scrolledToBottom)
                    putString(ARGUMENT_BUNDLE_INVITE_TOKEN, bundleInviteToken)
                }
            }

        /** The lite about page of [bundle]: the bundle only, nothing to buy. */
        @JvmStatic
        fun createLite(bundle: BundleData): ExternalPlanAboutFragment =
            ExternalPlanAboutFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_BUNDLE, bundle)
                    putBoolean(BaseInfoFragment.ARGUMENT_LITE, true)
                }
            }
    }
}
