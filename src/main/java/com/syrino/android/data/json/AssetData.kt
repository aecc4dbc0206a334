/*
 * Holds one media asset as read by Gson from JSON, with an id of -1 standing for no asset. The
 * companion factories build instances for upload, for download from a URL, and for images taken
 * from posts, realtime thumbnail payloads and comments. Each image factory falls back to a default
 * AssetData, which reports empty, when its source has nothing to show. copy() gives a separate
 * instance that carries most fields across.
 */
package com.syrino.android.data.json

import android.webkit.URLUtil

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.isNotBlankOrNull

@StabilityInferred(parameters = 0)
open class AssetData : JsonData() {
    @SerializedName("is_image")
    @JvmField
    var isImage = false

    @SerializedName("id")
    @JvmField
    var id: Long = DEFAULT_LONG

    @SerializedName("original_filename")
    @JvmField
    var name = DEFAULT_STRING

    @SerializedName("status")
    @JvmField
    var status = "empty"

    @SerializedName("asset_url")
    @JvmField
    var assetUrl = DEFAULT_STRING

    @SerializedName("mime_type")
    @JvmField
    var mimeType = DEFAULT_STRING

    @SerializedName("aspect_ratio")
    @JvmField
    var aspectRatio = DEFAULT_FLOAT

    /**
     * Only the id decides emptiness: the default -1 is empty, while the id of 0 set by
     * createForDownload counts as present.
     */
    override fun isEmpty(): Boolean = id < 0

    /**
     * Resetting to -1 makes isEmpty() true again while the other fields are kept.
     */
    fun clearId() {
        id = DEFAULT_LONG
    }

    /**
     * status is not set here, so a copy always starts at "empty" whatever the source holds.
     */
    open fun copy(): AssetData {
        val assetData = AssetData()
        assetData.id = id
        assetData.name = name
        assetData.assetUrl = assetUrl
        assetData.mimeType = mimeType
        assetData.isImage = isImage
        assetData.aspectRatio = aspectRatio
        return assetData
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForUpload(assetId: Long, url: String = DEFAULT_STRING): AssetData {
            val assetData = AssetData()
            assetData.id = assetId
            assetData.assetUrl = url
            return assetData
        }

        @JvmStatic
        fun createForDownload(url: String): AssetData {
            val assetData = AssetData()
            assetData.id = 0
            assetData.assetUrl = url
            // URLUtil guesses the name from the URL alone, because no Content-Disposition or MIME
            // type is passed.
            assetData.name = URLUtil.guessFileName(url, null, null)
            return assetData
        }

        @JvmStatic
        fun createImageAssetFromPost(postData: PostData): AssetData {
            // A video post, or one with a blank main image URL, yields a default asset with id -1,
            // so callers can test isEmpty() instead of null.
            return if (postData.mainImageUrl.isBlank() || postData.isVideo) {
                AssetData()
            } else {
                AssetData().apply {
                    id = postData.mainImageId
                    assetUrl = postData.mainImageUrl
                    isImage = true
                }
            }
        }

        @JvmStatic
        fun createImageAssetFromPost(post: Post): AssetData {
            return createImageAssetFromPost(post.postData)
        }

        @JvmStatic
        fun createImageAssetFromRealtime(payload: VideoThumbnailCapturedData): AssetData {
            return if (payload.isEmpty()) {
                AssetData()
            } else {
                AssetData().apply {
                    id = payload.thumbnailAssetId
                    assetUrl = payload.thumbnailUrl
                    isImage = true
                }
            }
        }

        @JvmStatic
        fun createImageAssetFromComment(commentData: CommentData): AssetData {
            return if (commentData.imageUrl.isNotBlankOrNull()) {
                AssetData().apply {
                    id = commentData.imageId
                    assetUrl = commentData.imageUrl
                    isImage = true
                }
            } else {
                AssetData()
            }
        }
    }
}
