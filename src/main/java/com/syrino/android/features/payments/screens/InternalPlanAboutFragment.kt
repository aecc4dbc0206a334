package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * The about page of a bundle for a member inside the network: the bundle, its plans and the way to
 * buy one.
 */
class InternalPlanAboutFragment : BaseAboutPlanFragment<InternalPlanAboutFragment>() {
    companion object {
        /**
         * The about page of [bundle]; [scrolledToBottom] opens it scrolled to the plans, and
         * [bundleInviteToken] is the invite the bundle was reached through, if any.
         */
        @JvmStatic
        fun create(bundle: BundleData, scrolledToBottom: Boolean, bundleInviteToken: String?): InternalPlanAboutFragment =
            InternalPlanAboutFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARGUMENT_BUNDLE, bundle)
                    putBoolean(BaseInfoFragment.ARGUMENT_SCROLLED_TO_BOTTOM, scrolledToBottom)
                    putString(ARGUMENT_BUNDLE_INVITE_TOKEN, bundleInviteToken)
                }
            }
    }
}
