package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the event link cards (full and compact, see [EventLinkAttachmentComposite]).
 */
class EventLinkAttachmentModel : BaseLinkAttachmentModel<EventLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val eventLinkAttachment: EventLinkAttachment get() = attachment as EventLinkAttachment
}
