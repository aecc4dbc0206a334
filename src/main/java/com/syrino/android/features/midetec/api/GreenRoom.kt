package com.syrino.android.features.midetec.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The network's green room: a flex space, flagged as such, where hosts meet before going live.
 */
interface GreenRoom : SolmeBex {
    /**
     * Leaves the green room (its membership ends) and runs [onSuccess], or [onError] on failure.
     */
    fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onError: MNConsumer<in CommandError>,
        onSuccess: MNAction
    )
}
