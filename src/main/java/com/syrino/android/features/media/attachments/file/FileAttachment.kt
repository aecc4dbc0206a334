/*
 * Holds a file's asset id, name and URL so it can be shown as an attachment, and converts both
 * ways with AssetData: create copies id, name and assetUrl in, and asAssetData copies them back
 * out. The Comment overload builds from the comment's first file. Icon color and subtitle are not
 * carried by AssetData, so they keep their defaults on every path.
 */
package com.syrino.android.features.media.attachments.file

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import timber.log.Timber

class FileAttachment : BaseAttachment() {
    /**
     * Stays -1 when the attachment comes from empty() or from a comment with no files.
     */
    var assetId: Long = -1
    var fileName: String = String.empty()
    var fileUrl: String = String.empty()
    /**
     * The current network's theme is read when each instance is constructed, so a later theme
     * change does not alter existing attachments.
     */
    var iconColor: MNColor = Network.current().theme.buttonColor
    var subtitle: MNString = MNString.fromStringRes(R.string.file_attachment_subtitle)

    companion object {
        fun create(assetData: AssetData) = FileAttachment().also {
            it.assetId = assetData.id
            it.fileName = assetData.name
            it.fileUrl = assetData.assetUrl
        }

        // Only the comment's first file is used and any others are ignored. With no files, an
        // empty attachment is logged and returned rather than throwing.
        fun create(comment: Comment): FileAttachment {
            val assetData = comment.files.firstOrNull()
            if (assetData != null) return create(assetData)

            val attachment = empty()
            Timber.e("Attempting to create a File Attachment from a comment with no files attached.")
            return attachment
        }

        fun asAssetData(fileAttachment: FileAttachment) = AssetData().also {
            it.id = fileAttachment.assetId
            it.name = fileAttachment.fileName
            it.assetUrl = fileAttachment.fileUrl
        }

        fun empty() = FileAttachment()
    }
}
