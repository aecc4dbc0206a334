/*
 * Extends PostData with event fields that Gson fills from the keys beside them. createFromInstance
 * links a standalone occurrence back to its event object, so code holding an EventInstanceData can
 * work with an EventData whose eventInstance is that occurrence.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An event post: where and how it takes place, its current occurrence, whether it repeats, and
 * how members can RSVP.
 */
class EventData : PostData() {
    @JvmField @SerializedName("event_type") var eventType = ""
    @JvmField @SerializedName("time_zone") var timeZone = ""
    @JvmField @SerializedName("event_instance") var eventInstance = EventInstanceThinData()
    @JvmField @SerializedName("upcoming_event_instances") var upcomingEventInstances: List<EventInstanceThinData> = ArrayList()
    @JvmField @SerializedName("is_recurring") var isRecurring = false
    @JvmField @SerializedName("recurrence_rule_texts") var recurrenceRuleTexts: List<RecurrenceRuleTextData> = ArrayList()
    @JvmField @SerializedName("rsvp_enabled") var rsvpEnabled = false
    @JvmField @SerializedName("lock_rsvps_per_instance") var lockRsvpsPerInstance = false
    @JvmField @SerializedName("restricted_event") var restrictedEvent = false
    @JvmField @SerializedName("calendar_link") var calendarLink = ""
    @JvmField @SerializedName("text_chat_link") var textChatLink = ""
    @JvmField @SerializedName("has_external_event_link") var hasExternalEventLink = false
    @JvmField @SerializedName("external_event_link_type") var externalEventLinkType = ""

    companion object {
        /**
         * The event of an occurrence, set to that occurrence.
         */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData = instance.event.apply {
            // apply changes and returns the same EventData held by the instance, not a copy, so
            // instance.event now points back at the instance, and any later change to the returned
            // event shows through instance.event.
            eventInstance = instance
        }
    }
}
