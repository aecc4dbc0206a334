/*
 * Model for a video attachment that holds the upload processing type, callbacks for replacing the
 * thumbnail and toggling captions, and the component style, which defaults to the post style.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.VideoUploadProcessingType
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.features.media.attachments.video.styles.PostVideoAttachmentComponentStyle
import com.syrino.android.features.media.attachments.video.styles.VideoAttachmentComponentStyle

class VideoAttachmentModel : BaseAttachmentModel<VideoAttachmentModel>() {
    var uploadProcessingType: VideoUploadProcessingType? = null

    /**
     * Casts the base attachment, so the model must hold a VideoAttachment or this getter throws
     * ClassCastException.
     */
    val videoAttachment: VideoAttachment get() = attachment as VideoAttachment

    var onReplaceThumbnailClicked: MNAction? = null

    var onVideoCaptionsEnabled: MNConsumer<Boolean>? = null

    var componentStyle: VideoAttachmentComponentStyle = PostVideoAttachmentComponentStyle()
}
