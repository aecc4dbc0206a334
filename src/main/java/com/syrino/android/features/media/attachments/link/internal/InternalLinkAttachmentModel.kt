package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel

/**
 * Model of the post link cards (full and compact, see [InternalLinkAttachmentComposite]).
 */
class InternalLinkAttachmentModel : BaseLinkAttachmentModel<InternalLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val internalLinkAttachment: InternalLinkAttachment get() = attachment as InternalLinkAttachment

    /**
     * Runs on a tap on the card.
     */
    var onLinkClicked: MNAction = MNAction { openLink() }
}
