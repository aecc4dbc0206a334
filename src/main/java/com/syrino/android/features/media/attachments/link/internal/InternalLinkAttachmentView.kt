package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * A view showing a post link card: its space badge, image, title and description.
 */
interface InternalLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBadge(tag: Tag)

    fun setDescription(text: String)

    fun setImage(url: String)

    fun setTitle(text: String)

    /**
     * Shows the model's link; the remove button runs the model's remove action and shows only
     * while editing.
     */
    fun setWithInternalLinkAttachment(model: InternalLinkAttachmentModel) {
        val attachment = model.internalLinkAttachment
        setTitle(attachment.title)
        setDescription(attachment.description)
        setImage(attachment.imageUrl)
        setBadge(attachment.tag)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
