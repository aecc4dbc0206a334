package com.syrino.android.legacy

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

/**
 * One fragment's interest in a local broadcast: the broadcast's name and the consumer that gets
 * each broadcast's payload.
 */
class BroadcastObserver(
    val fragment: MBFragment,
    val broadcastName: String,
    val consumer: MNConsumer<Bundle>
)
