package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the card of an embedded link to a poll or question post.
 */
class PollLinkAttachmentModel : BaseLinkAttachmentModel<PollLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val pollLinkAttachment: PollLinkAttachment get() = attachment as PollLinkAttachment
}
