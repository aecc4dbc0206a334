/*
 * Keeps the set of member ids that are online and passes each realtime presence update on to the
 * registered callbacks. updateFromRealtime changes the set before it posts the payload to the UI
 * thread, so a callback that calls isMemberOnline sees the new state.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.PresenceData
import com.syrino.android.models.utils.WeakList

/**
 * Keeps track of which members are online, based on realtime presence updates, and notifies
 * the weakly held callbacks of each update on the UI thread.
 */
object Presence {
    @JvmStatic private val callbacks: WeakList<MNConsumer<PresenceData>> = WeakList()
    @JvmStatic private val onlineMemberIds = LinkedHashSet<Long>()

    @JvmStatic
    fun clear() {
        // This drops the online set and every callback, so listeners must register again
        // afterwards.
        onlineMemberIds.clear()
        callbacks.clear()
    }

    @JvmStatic
    fun isMemberOnline(memberId: Long): Boolean {
        return onlineMemberIds.contains(memberId)
    }

    @JvmStatic
    fun registerCallback(handler: MNConsumer<PresenceData>) {
        callbacks.add(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun unregisterAllCallbacks() {
        callbacks.clear()
    }

    @JvmStatic
    fun unregisterCallback(handler: MNConsumer<PresenceData>) {
        callbacks.remove(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun updateFromRealtime(payload: PresenceData) {
        if(payload.isOnline)
            // Adding an id that is already present, or removing one that is absent, leaves the set
            // as it was, and the callbacks are notified either way.
            onlineMemberIds.add(payload.id)
        else
            onlineMemberIds.remove(payload.id)

        for (handler in callbacks.getValidAndPrune()) {
            AppUtil.runOnUiThread { handler.accept(payload) }
        }
    }
}
