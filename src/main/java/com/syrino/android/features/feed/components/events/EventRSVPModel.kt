package com.syrino.android.features.feed.components.events

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the RSVP button of an event: the current user's answer.
 */
class EventRSVPModel : BaseComponentModel<EventRSVPModel>() {

    var response: RsvpResponse = RsvpResponse.NONE
        private set

    fun updateFromModel(card: EventCard) = apply {
        response = card.event.response
        setThemeContext(card.contextTheme)
    }
}
