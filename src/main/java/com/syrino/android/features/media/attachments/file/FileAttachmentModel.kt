package com.syrino.android.features.media.attachments.file

import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * Model of [FileAttachmentComponent]: a file attached to a post, comment or draft. Tapping it
 * downloads the file unless a click handler is set on the model.
 */
class FileAttachmentModel : BaseAttachmentModel<FileAttachmentModel>() {
    /**
     * Throws ClassCastException when the attachment is not a [FileAttachment].
     */
    val fileAttachment: FileAttachment get() = attachment as FileAttachment

    /**
     * Runs on a tap, given the fragment that hosts the component (or null).
     */
    var onClick: FileClickAction = FileClickAction {
        if (hasClickHandler()) {
            signalClick()
        } else {
            AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(fileAttachment))
        }
    }

    /**
     * What a tap on a file attachment does, given the fragment that hosts it.
     */
    fun interface FileClickAction {
        fun run(fragment: Any?)
    }
}
