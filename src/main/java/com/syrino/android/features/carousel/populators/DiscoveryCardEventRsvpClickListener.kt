/*
 * Handles clicks on a discovery card's event RSVP control by passing the event's RSVP handling the
 * populator's fragment, a NONE response and a callback.
 */
package com.syrino.android.features.carousel.populators

import android.view.View

import app.actions5.MultiConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.features.events.api.RsvpResponse

class DiscoveryCardEventRsvpClickListener(
    val event: Event,
    val populator: DiscoveryCardEventPopulator,
    val post: Post
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The callback repopulates the card from the post, so it redraws after the RSVP changes.
        event.handleRsvpClick(populator.mFragment, RsvpResponse.NONE, MNAction { populator.populate(post) }, MultiConsumer(10))
    }
}
