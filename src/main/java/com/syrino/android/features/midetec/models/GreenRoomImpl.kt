package com.syrino.android.features.midetec.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A flex space with the green-room flag: it behaves as the space it wraps, and can be left.
 */
class GreenRoomImpl(private val solmeBex: SolmeBexImpl) : GreenRoom, SolmeBex by solmeBex {
    override fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onError: MNConsumer<in CommandError>,
        onSuccess: MNAction
    ) {
        solmeBex.leave(subscriptionHandler, onSuccess, MNConsumer { error -> onError.accept(error) })
    }
}
