package com.syrino.android.features.media.attachments

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * State shared by the models of the attachment components (image, video, file, links): the
 * attachment shown, whether it may be edited (removed) in a composer, how many attachments are
 * shown beside it, the draft it belongs to, upload progress and the click and remove actions.
 * [MediaAttachmentComposite] fills it in from its [MediaAttachmentModel].
 */
open class BaseAttachmentModel<T : BaseAttachmentModel<T>> : BaseComponentModel<T>() {
    var attachment: BaseAttachment = EmptyAttachment()

    /**
     * True in a composer, where the attachment shows its remove button.
     */
    var allowEdit: Boolean = false

    /**
     * How many attachments are shown together; a lone one is drawn at the thumbnail size.
     */
    var size: Int = 1

    /**
     * Key of the draft in the DraftRepository that this attachment belongs to, if any.
     */
    var draftRepositoryKey: String = ""

    @DrawableRes
    var preloadPlaceholderDrawableRes: Int = 0

    var hasRoundedCorners: Boolean = false

    /**
     * Upload progress in percent; -1 while nothing is uploading.
     */
    var uploadProgress: Int = -1

    val hasUploadProgress: Boolean
        get() = uploadProgress >= 0

    var onRemoveAttachment: MNAction = MNAction { }

    var onViewClicked: MNAction? = null

    var onSettingsClicked: MNAction? = null

    /**
     * The user dismissed the attachment.
     */
    fun onRemoved() {
        onRemoveAttachment.run()
    }
}
