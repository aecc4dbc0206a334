package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the card of an embedded link to a plan (a bundle members can buy).
 */
class PlanLinkAttachmentModel : BaseLinkAttachmentModel<PlanLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val planLinkAttachment: PlanLinkAttachment get() = attachment as PlanLinkAttachment
}
