/*
 * Sends one SpaceUpdatedEvent for each product of the bundle on the application event bus, passing
 * the receiving coroutine scope as the second argument.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.broadcastSpaceUpdates(bundleData: BundleData) {
    bundleData.getProducts().forEach { space ->
        MBApplication.getEventBus().send(SpaceUpdatedEvent(space), this)
    }
}
