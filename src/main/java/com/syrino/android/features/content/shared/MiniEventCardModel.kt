package com.syrino.android.features.content.shared

import com.syrino.android.data.models.Event
import com.syrino.android.data.json.EventData
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel

/**
 * A small event card: the event's title and start, with a checkbox when it is a checklist step.
 */
class MiniEventCardModel : ChecklistItemModel<MiniEventCardModel>() {

    var event: Event = Event(EventData())
        private set

    fun setEvent(event: Event): MiniEventCardModel {
        this.event = event
        return this
    }
}
