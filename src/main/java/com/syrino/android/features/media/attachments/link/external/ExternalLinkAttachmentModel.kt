package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the card of an embedded link to a page outside the app.
 */
class ExternalLinkAttachmentModel : BaseLinkAttachmentModel<ExternalLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val externalLinkAttachment: ExternalLinkAttachment get() = attachment as ExternalLinkAttachment
}
