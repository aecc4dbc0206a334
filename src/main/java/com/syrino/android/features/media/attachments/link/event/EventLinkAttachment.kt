package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

/**
 * An embedded link to an event post: besides the card fields, when the event's (next) instance
 * starts and whether its time zone is shown.
 */
class EventLinkAttachment private constructor(embeddedLink: EmbeddedLinkData) : BaseLinkAttachment(embeddedLink) {
    private val event: EventData? get() = embeddedLink.post as? EventData

    /**
     * Start of the event instance the link names; null when the post carries none.
     */
    val startsAt: ZonedDateTime?
        get() = event?.eventInstance?.startsAt?.takeIf { it.isNotBlank() }?.let {
            try {
                ZonedDateTime.parse(it)
            } catch (e: DateTimeParseException) {
                null
            }
        }

    /**
     * The time zone is shown when the event names one other than the device's.
     */
    val shouldShowTimezone: Boolean
        get() = event?.timeZone?.let { it.isNotBlank() && it != java.util.TimeZone.getDefault().id } ?: false

    companion object {
        @JvmStatic
        fun create(embeddedLink: EmbeddedLinkData) = EventLinkAttachment(embeddedLink)
    }
}
