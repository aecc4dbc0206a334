package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachmentModel
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.utils.sendNavigationCommand

/**
 * Model of [CollectionLinkAttachmentComponent]. Without a click handler, a tap records the read
 * event and opens the collection in the app (its URL is not used).
 */
class CollectionLinkAttachmentModel : BaseLinkAttachmentModel<CollectionLinkAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is another kind.
     */
    val collectionAttachment: CollectionLinkAttachment get() = attachment as CollectionLinkAttachment

    override fun openLink() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            collectionAttachment.sendReadEventForEmbeddedLink()
            sendNavigationCommand(NavigateToSolmeBexCollection(collectionAttachment.collectionId))
        }
    }
}
