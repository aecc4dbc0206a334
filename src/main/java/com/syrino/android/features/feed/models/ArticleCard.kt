/*
 * Models a feed card for an article post on top of PostCard, and supplies what an article view
 * needs. This includes the styled full text and the minified plain text, a header image URL sized
 * to the screen, and edit and reaction permissions. It also gives flags that hide attribution and
 * tags for space and event pages. The companion factory picks CourseItemCard when the post's
 * prompt type is a course item, so callers should build cards through create rather than the
 * constructor.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.PostPromptType
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.models.utils.ArticleUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.images.ImgUtil

open class ArticleCard(feedData: FeedData) : PostCard(feedData)
{
    companion object
    {
        @DimenRes
        private const val HEADER_IMAGE_HEIGHT_RES: Int = R.dimen.feed_header_img_height

        // A course-item prompt type gives a CourseItemCard, and every other prompt type gives a
        // plain ArticleCard.
        fun create(feedData: FeedData) : ArticleCard
        {
            if ( PostPromptType.isCourseItem(feedData.post.promptType) )
            {
                return CourseItemCard(feedData)
            }

            return ArticleCard(feedData)
        }
    }

    fun getArticleFullText(context: Context): String
    {
        // The link color comes from the owning space's theme, resolved against this context. It
        // goes to kajiggerArticle together with the post detail CSS, its override and the raw post
        // text.
        val link: Int = owningSpaceTag.theme.linkColor.get(context)
        return ArticleUtil.kajiggerArticle(context, AppConfig.getPostDetailCss(), AppConfig.getPostDetailCssOverride(), link, postText)
    }

    fun getArticleSimpleText(): String
    {
        return StringUtil.minifySpaces(post.simpleText)
    }

    /**
     * Hosts, moderators and the post's creator may edit an article.
     */
    override val canCurrentUserEdit: Boolean
        get()
        {
            return isHostOrModeratorOrCreator
        }

    fun getHasHeadingVisual(): Boolean
    {
        // Only an empty or file attachment means there is no heading visual, so an image
        // attachment, for example, gives true.
        return !(postAttachment is EmptyAttachment || postAttachment is FileAttachment)
    }

    fun getHeaderImageUrl(context: Context): String
    {
        // The image is requested at the screen width and at the height of the feed header
        // dimension, and it is cropped to fit that box.
        val width: Int = Config.getScreenWidthDeprecated()
        val height: Int = context.resolveDimen(HEADER_IMAGE_HEIGHT_RES)
        return ImgUtil.generateImagePath(post.mainImageUrl, width, height, ImageScale.CROP)
    }

    override val reactingEnabled: Boolean
        get()
        {
            return post.reactionsEnabled
        }

    fun getShouldShowAttribution(): Boolean
    {
        // Space pages and event pages hide attribution, and every other post type shows it.
        return post.type != "space_page" && post.type != "event_page"
    }

    fun getShouldShowTags(): Boolean
    {
        // Tags follow the same rule as attribution: they are hidden only for space_page and
        // event_page posts.
        return post.type != "space_page" && post.type != "event_page"
    }
}
