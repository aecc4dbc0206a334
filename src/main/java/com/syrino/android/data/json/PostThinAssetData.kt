/*
 * Describes a thin post with its media fields as mapped by Gson, and turns it into a single
 * attachment for display. `hasAttachment` reports whether any media field is filled.
 * `toAttachment` then picks exactly one attachment type in a fixed order of precedence. Fields
 * that are absent from the JSON keep their initializer values, such as `-1` for ids and the aspect
 * ratio and an empty string for URLs.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import kotlin.jvm.JvmField

/**
 * This class is our thin posts that includes attachments.
 */
open class PostThinAssetData : PostThinData(), Cloneable, Embeddable {

    @SerializedName("main_video_captions_enabled")
    @JvmField
    var mainVideoCaptionsEnabled = false

    /**
     * Stays `-1` when the JSON omits the key.
     */
    @SerializedName("main_image_id")
    var mainImageId: Long = -1

    @SerializedName("main_image_url")
    @JvmField
    var mainImageUrl = ""

    @SerializedName("main_image_aspect_ratio")
    @JvmField
    var mainImageAspectRatio = -1f

    @SerializedName("main_video_external_asset_id")
    @JvmField
    var mainVideoExternalAssetId: Long = -1

    @SerializedName("header_image_url")
    @JvmField
    var headerImageUrl = ""

    @SerializedName("header_video")
    @JvmField
    var headerVideo = HeaderVideoData()

    @SerializedName("embedded_link")
    @JvmField
    var embeddedLink = EmbeddedLinkData()

    @SerializedName("files")
    @JvmField
    var files = listOf<AssetData>()

    @SerializedName("assets")
    @JvmField
    var assets = listOf<AssetData>()

    /**
     * `Object.clone` copies the fields shallowly, so the clone shares the `files` and `assets`
     * lists and the nested header video and embedded link objects with the original.
     */
    public override fun clone(): Any = super.clone()

    override val hasAttachment: Boolean
        get() = isVideo || !mainImageUrl.isBlank() || files.isNotEmpty() || assets.isNotEmpty() || embeddedLink.isNotEmpty()

    /**
     * The first matching branch wins. A video post ignores any image, files or link, and an image
     * outranks files and links.
     */
    override fun toAttachment(): BaseAttachment = when {
        isVideo -> {
            val video = VideoAttachment()
            // The thumbnail is built from this whole post through `ImageAttachment.create`, the
            // same call the image-only branch uses.
            video.thumbnail = ImageAttachment.create(this)
            video.videoId = mainVideoExternalAssetId
            video.postId = id
            // Only the exact status "processing" stays processing; every other value, including an
            // empty one, becomes "complete".
            video.assetStatus = if (status != "processing") "complete" else "processing"
            video.captionsEnabled = mainVideoCaptionsEnabled
            video
        }

        mainImageUrl.isNotBlank() -> {
            ImageAttachment.create(this)
        }

        files.isNotEmpty() -> {
            FileAttachment().apply {
                // Only the first file becomes the attachment; any further entries in `files` are
                // dropped here.
                val file = files.first()

                assetId = file.id
                fileName = file.name
                fileUrl = file.assetUrl
            }
        }

        embeddedLink.isNotEmpty() -> {
            embeddedLink.toAttachment()
        }

        else -> EmptyAttachment()
    }
}
