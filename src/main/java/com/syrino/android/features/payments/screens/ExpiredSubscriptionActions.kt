package com.syrino.android.features.payments.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

/*
 * What the expired-subscription popup's buttons run: each runs in the popup's lifecycle, and a
 * failure is shown to the member instead of ending the popup.
 */

/** Runs [block] in the popup's lifecycle; leaving the popup cancels it. */
internal fun ExpiredSubscriptionPopup.launch(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)

/** Runs [block]; a failure is logged and shown, and the popup stays. */
internal suspend fun ExpiredSubscriptionPopup.safeCall(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e, "Expired subscription action failed")
        DialogUtil.showError(e)
    }
}

/** The member updates the payment method: returns once the billing information is under way. */
internal suspend fun ExpiredSubscriptionPopup.updateBillingInfo() = suspendCancellableCoroutine { continuation ->
    PaymentController.launchBillingInfo(MNAction { if (continuation.isActive) continuation.resume(Unit) })
}

/** The member picks another plan: the purchases page, where subscriptions are managed, opens. */
internal suspend fun ExpiredSubscriptionPopup.changePlan() = suspendCancellableCoroutine { continuation ->
    PaymentController.launchPurchases(MNAction { if (continuation.isActive) continuation.resume(Unit) })
}
