package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.PostThinAssetData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.presenters.utils.RxUtil

/**
 * An image attached to a post, comment or draft: its asset id and URL, its width-to-height ratio
 * (-1 when the image gives none) and how it is scaled and filled when drawn.
 */
class ImageAttachment : BaseAttachment() {
    var assetId: Long = -1
    var imageUrl: String = ""

    /**
     * Width divided by height; -1 means no ratio of its own.
     */
    var aspectRatio: Float = -1f
    var imageScale: ImageScale = ImageScale.CROP
    var imageFillMode: ImageFillMode = ImageFillMode.BLUR

    /**
     * Runs when the user asks to make this image the background of a quick post.
     */
    var onSwitchToBackgroundClicked: MNAction = RxUtil.getEmptyAction()

    companion object {
        @JvmStatic
        fun create(assetData: AssetData) = ImageAttachment().also {
            it.assetId = assetData.id
            it.imageUrl = assetData.assetUrl
            it.aspectRatio = assetData.aspectRatio
        }

        @JvmStatic
        fun create(post: PostThinAssetData) = ImageAttachment().also {
            it.assetId = post.mainImageId
            it.imageUrl = post.mainImageUrl
            it.aspectRatio = post.mainImageAspectRatio
        }

        @JvmStatic
        fun create(comment: Comment) = create(comment.imageAsAsset)

        @JvmStatic
        fun empty() = ImageAttachment()
    }
}
