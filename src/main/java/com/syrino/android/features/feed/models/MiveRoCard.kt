/*
 * A feed card model built on PostCard that exposes a post's embedded link, file attachments and
 * image assets, and decides how the main image is shown. When the main image's aspect ratio falls
 * within AppConfig's cropping range, it is treated as a cropped image drawn inside side margins.
 * Otherwise it becomes a background, which switches the contrast style to ON_IMAGE. Every getter
 * recomputes from post on each access, so nothing goes stale after the post changes. Question
 * posts swap in question-specific type labels.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.between
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil

class MiveRoCard constructor(feedData: FeedData) : PostCard(feedData)
{
    companion object
    {
        @DimenRes
        const val CROPPED_IMAGE_SIDE_MARGINS_RES: Int = R.dimen.spacing_x4

        // Builds a card around a default FeedData, giving callers a non-null placeholder.
        fun empty() : MiveRoCard
        {
            return MiveRoCard(FeedData())
        }
    }

    override val canCurrentUserEdit: Boolean
        get()
        {
            return isHostOrModeratorOrCreator
        }

    val embeddedLink: EmbeddedLinkData
        get()
        {
            return post.embeddedLink
        }

    val firstFileAttachment: AssetData
        get()
        {
            // Guards files.first(), which would throw on an empty list; with no files a fresh
            // AssetData is returned instead.
            if (hasFileAttachment)
            {
                return files.first()
            }
            return AssetData()
        }

    val files: List<AssetData>
        get()
        {
            return post.files
        }

    val allAssets: List<AssetData>
        get()
        {
            return post.allAssets
        }

    val imageAssets: List<AssetData>
        get()
        {
            // Keeps allAssets order and builds a new list on every access, so callers may hold it
            // without seeing later changes.
            val imageAssets : ArrayList<AssetData> = ArrayList()
            allAssets.forEach { assetData ->
                if (assetData.isImage)
                {
                    imageAssets.add(assetData)
                }
            }
            return imageAssets
        }

    val primaryImageAsset: AssetData
        get()
        {
            // Never null: falls back to a default AssetData when no asset is an image.
            return imageAssets.firstOrNull() ?: AssetData()
        }

    val hasEmbeddedLink: Boolean
        get()
        {
            return embeddedLink.isNotEmpty
        }

    val hasFileAttachment: Boolean
        get()
        {
            return files.isNotEmpty()
        }

    val questionTag : Tag
        get()
        {
            // The first tag of type QUESTION wins; with none, Tag.empty() is returned.
            return tags.firstOrNull { tag ->
                tag.type == TagType.QUESTION } ?: Tag.empty()
        }

    val hasBackgroundImage: Boolean
        get() = hasMainImage() && !hasCroppedImage

    val hasCroppedImage: Boolean
        get()
        {
            return hasMainImage() && post.mainImageAspectRatio.between(AppConfig.minimumImageCroppingAspectRatio, AppConfig.maximumImageCroppingAspectRatio)
        }

    val hasMultipleImages: Boolean
        get()
        {
            // Counts image assets without building the imageAssets list; true only for two or
            // more.
            var imageCount = 0
            allAssets.forEach { assetData ->
                if (assetData.isImage) imageCount++
            }
            return imageCount > 1
        }

    override val contrastStyle: ContrastStyle
        get()
        {
            // Text over a background image needs on-image contrast; cropped or imageless cards
            // keep the parent's style.
            return if (hasBackgroundImage) ContrastStyle.ON_IMAGE else super.contrastStyle
        }

    val isQuestion: Boolean
        get() = post.isQuestion()

    override val postTypeFriendly: MNString
        get() = if (post.isQuestion()) MNString.fromStringRes(R.string.question) else super.postTypeFriendly

    override val postTypePluralFriendly: MNString
        get() = if (post.isQuestion()) MNString.fromStringRes(R.string.questions) else super.postTypePluralFriendly

    fun getCroppedImageHeight(context: Context): Int
    {
        // Uses the same width as getCroppedImageUrl, e.g. a 1080 px screen with a 32 px margin
        // gives 1080 - 64 = 1016 px, and derives the height from the main image's aspect ratio.
        return Config.getHeightFromRatio(Config.getScreenWidthDeprecated() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES) * 2, post.mainImageAspectRatio)
    }

    fun getCroppedImageUrl(context: Context): String
    {
        // Requests the image at the exact on-screen size so the cropped layout and URL agree;
        // returns an empty string when the image is not cropped.
        return if (hasCroppedImage) ImgUtil.generateImagePath(post.mainImageUrl,
            Config.getScreenWidthDeprecated() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES) * 2, getCroppedImageHeight(context), ImageScale.CROP) else String.empty()
    }

    fun getLargeScaleImageUrl(): String
    {
        // A fixed 2048 by 2048 crop box, independent of screen size, used for large views.
        return if (hasMainImage()) ImgUtil.generateImagePath(post.mainImageUrl, 2048, 2048, ImageScale.CROP) else String.empty()
    }
}
