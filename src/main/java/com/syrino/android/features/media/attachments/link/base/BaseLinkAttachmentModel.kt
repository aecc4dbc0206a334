package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/**
 * Model shared by the link card components: the link attachment, whether the compact card is
 * shown, and what a tap does. By default a tap signals the model's click handler when one is set;
 * otherwise it records the read event and opens the link's URL.
 */
open class BaseLinkAttachmentModel<T : BaseLinkAttachmentModel<T>> : BaseAttachmentModel<T>() {
    val linkAttachment: BaseLinkAttachment get() = attachment as BaseLinkAttachment

    var isSmall: Boolean = false

    var onClickAttachment: MNAction? = MNAction { openLink() }

    /**
     * Signals the click handler if there is one, else records the read event and opens the URL.
     */
    open fun openLink() {
        if (hasClickHandler()) {
            signalClick()
        } else {
            linkAttachment.sendReadEventForEmbeddedLink()
            UrlUtil.handleUrl(linkAttachment.url)
        }
    }
}
