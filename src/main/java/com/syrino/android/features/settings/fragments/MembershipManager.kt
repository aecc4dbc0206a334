package com.syrino.android.features.settings.fragments

import com.syrino.android.features.payments.PaymentController
import timber.log.Timber

/**
 * The member's paid memberships of spaces. A subscription is ended from the purchases page,
 * where each subscription can be cancelled.
 */
object MembershipManager {

    /** Takes the member to the purchases page to cancel the subscription. */
    fun unsubscribe() {
        Timber.d("Unsubscribe Clicked")
        PaymentController.launchPurchases {}
    }
}
