package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the card of an embedded link to a space.
 */
class SpaceLinkAttachmentModel : BaseLinkAttachmentModel<SpaceLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val spaceLinkAttachment: SpaceLinkAttachment get() = attachment as SpaceLinkAttachment
}
