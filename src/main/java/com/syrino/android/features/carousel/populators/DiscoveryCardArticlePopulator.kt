/*
 * Fills an article card's views from a Post, choosing between two layouts by whether the post has
 * a main image. populate first hands the post to populateBottom and setClickHandler from
 * DiscoveryCardBasePopulator and paints the card outline. It then binds the title, creator name
 * and avatar. The image layout shows the picture and hides the description, giving the title three
 * lines. The text-only layout hides the picture and shows the body with HTML stripped, giving the
 * title four lines. Each view that either branch touches is set in both, so a later populate on
 * the same holder does not keep state from an earlier post.
 */
package com.syrino.android.features.carousel.populators

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment

@StabilityInferred(parameters = 1)
class DiscoveryCardArticlePopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment?,
    holder: DiscoveryCardAdapter.ArticleViewHolder,
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.ArticleViewHolder>(adapter, fragment, holder) {

    fun populate(post: Post) {
        val context = mHolder.itemView.context
        populateBottom(post)

        setClickHandler(post, mHolder.articleLayout, mHolder.articleTextView)
        ColorPainter.paintBackgroundStroke(mHolder.articleLayout, R.dimen.radius_8dp, R.color.disabled)

        mHolder.articleTextView.text = HtmlUtil.unescapeHtml(post.postData.title)
        mHolder.articleNameTextView.text = post.postData.creator.fullName
        mHolder.articleAvatarImageView.load(post.postData.creator.avatarUrl)
        mHolder.articleAvatarImageView.setBorderEnabled(true)
        // The avatar border marks creators the current user follows: a followed creator gets a
        // border as wide as add_padding, and anyone else gets width 0 while the border stays
        // enabled.
        if (User.current().hasFollowedMember(post.postData.creator)) {
            mHolder.articleAvatarImageView.setBorderWidth(context.resolveDimen(R.dimen.add_padding))
        } else {
            mHolder.articleAvatarImageView.setBorderWidth(0)
        }

        // An empty mainImageUrl selects the text-only layout; for example, a post with no image
        // URL gets the description and a four-line title instead of a picture.
        if (post.postData.mainImageUrl.isNotEmpty()) {
            mHolder.articleImageView.visible()
            // The image path is built from the URL plus the game card icon diameter and the
            // article corner radius dimensions, with fill scaling and blur fill mode.
            mHolder.articleImageView.load(
                ImgUtil.generateImagePath(
                    post.postData.mainImageUrl,
                    context.resolveDimen(R.dimen.game_card_icon_diameter),
                    context.resolveDimen(R.dimen.discovery_article_corner_radius),
                    ImageScale.FILL,
                    ImageFillMode.BLUR)
            )
            mHolder.articleImageView.mutateBackground(true)
            // Only the top corners are rounded
            mHolder.articleImageView.setCornerRadius(
                context.resolveDimen(R.dimen.corner_radius_8).toFloat(),
                context.resolveDimen(R.dimen.corner_radius_8).toFloat(),
                0.0f,
                0.0f)
            mHolder.articleNameTextView.setTextColorRes(R.color.gray89)

            // The title goes below the creator name with a top margin of view_padding here and
            // margin_20 in the text-only branch. Fresh params replace whatever an earlier populate
            // set.
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(
                context.resolveDimen(R.dimen.item_margin),
                context.resolveDimen(R.dimen.view_padding),
                context.resolveDimen(R.dimen.item_margin),
                0)
            params.addRule(RelativeLayout.BELOW, R.id.article_name_text_view)

            mHolder.articleDescriptionTextView.gone()

            mHolder.articleTextView.maxLines = 3
            mHolder.articleTextView.layoutParams = params

            mHolder.articleAvatarImageView.setBorderColor(mHolder.itemView.resolveColor(R.color.disabled))
        } else {
            mHolder.articleNameTextView.setTextColorRes(R.color.gray89)

            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(
                context.resolveDimen(R.dimen.item_margin),
                context.resolveDimen(R.dimen.margin_20),
                context.resolveDimen(R.dimen.item_margin),
                0)
            params.addRule(RelativeLayout.BELOW, R.id.article_name_text_view)

            mHolder.articleImageView.gone()
            mHolder.articleDescriptionTextView.visible()
            // The body is shown with its HTML stripped, while the title above goes through
            // unescapeHtml instead.
            mHolder.articleDescriptionTextView.text = HtmlUtil.stripHtml(post.postData.simpleText)
            mHolder.articleTextView.maxLines = 4
            mHolder.articleTextView.layoutParams = params

            mHolder.articleAvatarImageView.setBorderColor(mHolder.itemView.resolveColor(R.color.disabled))
        }
    }

    companion object
}
