/*
 * Exposes an image attachment's fields and draft-dependent flags to ImageAttachmentComponent.
 * Every property is a getter that is recomputed on each read, and the draft ones look up
 * DraftRepository by draftRepositoryKey each time. Only a DraftMiveRo draft can supply an aspect
 * ratio override or allow the background selection badge.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class ImageAttachmentModel : BaseAttachmentModel<ImageAttachmentModel>() {
    /**
     * -1 means no override, and is also returned when the draft is not a DraftMiveRo.
     */
    val draftAspectRatioOverride: Float get() {
        val draft = DraftRepository.get(draftRepositoryKey)

        if (draft is DraftMiveRo) {
            return draft.imageAspectRatio
        }

        return -1f
    }
    /**
     * Only exactly -1 means no override; any other value, including 0, counts as one.
     */
    val hasAttachmentAspectRatioOverride: Boolean get() {
        return imageAttachment.aspectRatio != -1f
    }
    val hasDraftAspectRatioOverride: Boolean get() {
        val draft = DraftRepository.get(draftRepositoryKey)

        if (draft is DraftMiveRo) {
            return draft.imageAspectRatio != -1f
        }

        return false
    }
    /**
     * Throws ClassCastException if the attachment is not an ImageAttachment.
     */
    val imageAttachment: ImageAttachment get() = attachment as ImageAttachment
    val imageFillModel: ImageFillMode get() = imageAttachment.imageFillMode
    val imageScale: ImageScale get() = imageAttachment.imageScale
    val imageUrl: String get() = imageAttachment.imageUrl
    /**
     * True only when editing is allowed and the draft is a DraftMiveRo.
     */
    val showMakeBackgroundSelection: Boolean get() {
        if (!allowEdit) return false

        val draft = DraftRepository.get(draftRepositoryKey)

        return draft is DraftMiveRo
    }
}
