/*
 * Fills a discovery card view holder from a post, choosing one of three layouts: embedded link,
 * main image, or plain text. populate first resets every view attribute that a layout branch may
 * change. It then applies the branch for the post, with the link branch checked before the image
 * branch. Next it fills the text, creator name and avatar. It ends by loading either the link
 * preview or a main image URL sized from the dimension resources held in the fields.
 */
package com.syrino.android.features.carousel.populators

import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsHeightRes
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter.PostViewHolder
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardPostPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: PostViewHolder
) : DiscoveryCardBasePopulator<PostViewHolder>(adapter, fragment, holder) {

    /**
     * The width and height resources size the requested image URL for uncropped main images; the
     * width is also used for cropped ones.
     */
    @DimenRes val mainImageWidthRes: Int = R.dimen.discovery_post_main_image_width
    @DimenRes val mainImageHeightRes: Int = R.dimen.discovery_post_main_image_height
    /**
     * Used both as the cropped image view's layout height and as the height in the cropped image
     * URL, so the view and the image agree.
     */
    @DimenRes val croppedImageHeightRes: Int = R.dimen.discovery_post_cropped_image_height

    /**
     * Bottom content and the click handler are set before the layout work, for the whole card and
     * its text.
     */
    fun populate(post: Post) {
        populateBottom(post)
        setClickHandler(post, mHolder.postLayout, mHolder.postTextView)

        // These defaults match the plain text layout. A branch below changes only what it needs,
        // so a holder filled earlier from another post loses nothing stale.
        mHolder.apply {
            postLinkLayout.gone()
            postMainImageView.gone()
            postNameTextView.setTextColorRes(R.color.discovery_text_default)
            postAvatarImageView.setBorderColor(itemView.resolveColor(R.color.border_default))
            postTextView.setTextColorRes(R.color.discovery_text_default)
            postTextView.maxLines = 5
            postTextView.setMarginsRes(R.dimen.margin_12, R.dimen.margin_16, R.dimen.margin_12, R.dimen.discovery_post_text_bottom_margin)
            postTextView.removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            postTextView.addRelativeLayoutRule(RelativeLayout.BELOW, R.id.post_main_image_view)

            // Reset mainImageView attributes
            postMainImageView.setMargins(0, 0, 0, 0)
            postMainImageView.clearColorFilter()
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.BELOW)
            postMainImageView.removeRelativeLayoutRule(RelativeLayout.ABOVE)
            // Clears any maximum height left from earlier use.
            postMainImageView.maxHeight = 0

            ColorPainter.paintBackgroundStroke(postLayout, R.dimen.divider_line_height, R.color.border_default)

            // A post with both an embedded link and a main image gets the link layout, and the
            // image view stays hidden.
            when {
                post.hasEmbeddedLink() -> {
                    postLinkLayout.visible()

                    postTextView.apply {
                        // Only one line of text fits above the link preview, and its vertical
                        // margins are removed.
                        maxLines = 1
                        setMargins(top = 0, bottom = 0)
                    }
                }
                post.hasMainImageUrl() -> {
                    postMainImageView.visible()

                    // A cropped image becomes a framed picture between the avatar and the text. An
                    // uncropped image fills the card behind the text.
                    when (post.isMainImageCropped) {
                        true -> { 
                            postMainImageView.setLayoutParamsHeightRes(croppedImageHeightRes)

                            // With text the bottom margin is only spacing_12. Without text it also
                            // adds discovery_post_image_height_default, so the image ends that far
                            // above the card bottom.
                            val offsetBottom = itemView.resolveDimen(R.dimen.spacing_12) + when {
                                post.hasText() -> 0
                                else -> itemView.resolveDimen(R.dimen.discovery_post_image_height_default)
                            }

                            postMainImageView.setMargins(
                                left = itemView.resolveDimen(R.dimen.spacing_20),
                                top = itemView.resolveDimen(R.dimen.spacing_12),
                                right = itemView.resolveDimen(R.dimen.spacing_20),
                                bottom = offsetBottom
                            )

                            postMainImageView.addRelativeLayoutRule(RelativeLayout.BELOW, R.id.post_avatar_image_view)

                            // The image is anchored above the text when there is text. Otherwise
                            // it is anchored to the card bottom.
                            when {
                                post.hasText() -> postMainImageView.addRelativeLayoutRule(RelativeLayout.ABOVE, R.id.post_text_view)
                                else -> postMainImageView.addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            }

                            // The text is pinned to the card bottom, capped at three lines, and no
                            // longer placed below the image.
                            postTextView.apply {
                                maxLines = 3
                                setMargins(top = 0)
                                setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                removeRelativeLayoutRule(RelativeLayout.BELOW)
                                addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            }
                        }
                        // A thicker stroke, a scrim filter and on-image text colors keep the name
                        // and text readable over a full-height image.
                        false -> {
                            ColorPainter.paintBackgroundStroke(postLayout, R.dimen.margin_8, R.color.border_default)
                            postMainImageView.setColorFilter(itemView.resolveColor(R.color.discovery_image_scrim))
                            postMainImageView.setLayoutParamsHeight(ViewGroup.LayoutParams.MATCH_PARENT)

                            postTextView.setTextColorRes(R.color.discovery_text_on_image)
                            postNameTextView.setTextColorRes(R.color.discovery_text_on_image)
                            postAvatarImageView.setBorderColor(itemView.resolveColor(R.color.border_default))
                        }
                    }

                    postMainImageView.mutateBackground(true)
                }
            }

            // Text is hidden when the post has none. The runnable is posted so it runs on the UI
            // thread after this pass, with the final layout settings.
            postTextView.apply {
                visible(post.hasText())
                setTextAsHtml(post.text)
                post(PostTextRunnable(post, mHolder))
            }

            postNameTextView.text = post.creatorName

            val avatarView = postAvatarImageView
            // For the current user's own posts, the avatar comes from the current user rather than
            // the post's creator avatar URL.
            when (post.postData.creator.id) {
                User.current().id -> avatarView.load(User.current().avatarUrl)
                else -> avatarView.load(post.creatorAvatarUrl)
            }

            avatarView.setBorderEnabled(true)
            // The border stays enabled but has zero width unless the user follows the creator.
            avatarView.setBorderWidth(when {
                post.isUserFollowingCreator -> avatarView.resolveDimen(R.dimen.border_width_2)
                else -> 0
            })

            // The return stops here, so a post with a link never loads its main image, matching
            // the hidden image view.
            if (post.hasEmbeddedLink()) {
                val data = post.embeddedLink
                mHolder.apply {
                    postLinkTextView.text = data.title
                    postLinkImageView.load(data.imageUrl)
                    postLinkImageView.mutateBackground(true)
                    postLinkIconImageView.load(data.faviconUrl)
                    postLinkSourceTextView.text = data.providerName
                    ColorPainter.paintBackgroundStroke(postLinkLayout, R.dimen.divider_line_height, R.color.border_default)
                }
                return
            }

            if (post.hasMainImageUrl()) {
                val width = itemView.resolveDimen(mainImageWidthRes)
                val height = itemView.resolveDimen(mainImageHeightRes)
                // A cropped image asks for the cropped height with CROP scaling. Otherwise the
                // full width and height are requested with the default scale.
                if (post.isMainImageCropped) {
                    val cropHeight = itemView.resolveDimen(croppedImageHeightRes)
                    val url = ImgUtil.generateImagePath(post.postData.mainImageUrl, width, cropHeight, ImageScale.CROP)
                    mHolder.postMainImageView.load(url)
                } else {
                    val url = ImgUtil.generateImagePath(post.postData.mainImageUrl, width, height)
                    mHolder.postMainImageView.load(url)
                }
            }
        }
    }
}
