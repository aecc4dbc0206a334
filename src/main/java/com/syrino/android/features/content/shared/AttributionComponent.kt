/*
 * Draws an attribution row from an AttributionModel: up to three avatars, a title, a subtitle, a
 * tag, a milestone emoji, a badge and a more-menu button. It works through three BaseComponent
 * hooks, and all of them share the same model and view binding. onInitializeLayout connects taps
 * to the model's optional callbacks. onPopulateView shows or hides each element and fills in its
 * content. onRenderLayout uses the model's Style to pick text appearances, colors, root margins
 * and the avatar size. Avatar URLs are turned into sized image paths by buildImagePath, and the
 * follow-status border comes from updateBorderWidth.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

class AttributionComponent(
    private val model: AttributionModel
) : BaseComponent<AttributionComponent, AttributionModel>(model) {

    /**
     * This is the layout that the binding below expects to find under rootView.
     */
    override fun getLayoutResource(): Int = R.layout.component_attribution

    /**
     * The binding is created through the AutoComponentViewBinding delegate from rootView. Every
     * method here reaches its views through this one binding.
     */
    private val binding: ComponentAttributionBinding by AutoComponentViewBinding(this) {
        ComponentAttributionBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
        // Tapping the subtitle calls the same callback as the avatar and title containers, passing
        // memberObject. If the model has no callback, the safe call makes the tap do nothing.
        binding.subtitleTextview.setOnClickListener {
            model.onAvatarAndTitleClick?.invoke(model.memberObject)
        }

        // The root view's click listener is detached only when the model reports an
        // avatar-and-title listener. Otherwise it stays attached, alongside the listeners set
        // below.
        if (model.hasAvatarAndTitleClickListener()) {
            detachRootViewClickListener()
        }

        // One listener is shared by the image container and the title container. It reads
        // onAvatarAndTitleClick when the tap happens, not when the listener is created.
        val containerOnClickListener = View.OnClickListener {
            model.onAvatarAndTitleClick?.invoke(model.memberObject)
        }

        binding.apply {
            imageContainer.setOnClickListener(containerOnClickListener)
            titleContainer.setOnClickListener(containerOnClickListener)
            // The more-menu tap calls the model's optional callback and takes no argument.
            moreMenuButton.setOnClickListener {
                model.onMoreMenuButtonClick?.invoke()
            }
        }
    }

    override fun onPopulateView() {
        // Each element's visibility follows the model's matching has-check. The lambda that fills
        // in its content is passed to toggleVisibilityWithAction together with that check.
        binding.titleTextview.toggleVisibilityWithAction(
            model.hasTitleText(),
            { binding.titleTextview.text = model.titleText }
        )

        binding.subtitleTextview.toggleVisibilityWithAction(
            model.hasSubTitleText(),
            { binding.subtitleTextview.text = model.subTitleText })


        binding.tagTextview.toggleVisibilityWithAction(
            model.hasTagText(),
            { binding.tagTextview.text = model.tagText }
        )

        // Visibility is toggled on the emoji's container, while the text is written into the inner
        // text view.
        binding.milestoneEmojiContainer.toggleVisibilityWithAction(
            model.hasReachedMilestone(),
            { binding.milestoneEmojiTextview.text = model.milestoneEmoji }
        )

        // Only the first avatar gets updateBorderWidth. The second and third avatars load their
        // image with no follow-dependent border width set here.
        binding.image.toggleVisibilityWithAction(
            model.hasImage(),
            {
                binding.image.apply {
                    load(buildImagePath(model.imageUrl))
                    updateBorderWidth()
                }
            }
        )

        binding.secondImage.toggleVisibilityWithAction(
            model.hasSecondImage(),
            { binding.secondImage.load(buildImagePath(model.secondImageUrl)) }
        )

        binding.thirdImage.toggleVisibilityWithAction(
            model.hasThirdImage(),
            { binding.thirdImage.load(buildImagePath(model.thirdImageUrl)) }
        )

        // hasBadge is read as a property, unlike the has-functions used for the other elements.
        binding.badgeView.toggleVisibilityWithAction(
            model.hasBadge,
            { binding.badgeView.setBadgeModel(model.badge) }
        )

        binding.moreMenuButton.visible(model.shouldShowMoreMenuButton)
    }

    /**
     * Example: with FEED_DEFAULT the root gets a margin of spacing_16 left and right, margin_12 on
     * top and none at the bottom, and each avatar shown is sized to size_40 on both sides.
     */
    override fun onRenderLayout() {
        val noMargin = 0
        val topMargin = resolveDimen(R.dimen.margin_12)
        val horizontalMargin = resolveDimen(R.dimen.spacing_16)

        // This starting value is kept only by the four DETAIL styles, because no DETAIL branch
        // reassigns avatarSize.
        var avatarSize = DETAIL_IMAGE_SIZE_RES
        when (model.style) {
            AttributionModel.Style.FEED_DEFAULT -> {
                binding.titleTextview.setTextAppearance(R.style.text_attribution_title)
                binding.titleTextview.setTextColor(MNColor.textPrimaryColor)
                binding.subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                binding.subtitleTextview.setTextColor(MNColor.textSecondaryColor)
                binding.milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.iconColor)

                // All three FEED styles use the same margins: a horizontal margin on both sides,
                // margin_12 on top and nothing at the bottom.
                rootView.setMargins(horizontalMargin, topMargin, horizontalMargin, noMargin)
                avatarSize = FEED_IMAGE_SIZE_RES
            }

            AttributionModel.Style.FEED_ON_IMAGE -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_attribution_title)
                    titleTextview.setTextColor(MNColor.textOnImageColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    subtitleTextview.setTextColor(MNColor.textOnImageColor)
                    // The subtitle is dimmed to 80 percent opacity on top of the white-on-image
                    // color.
                    subtitleTextview.alpha = 0.8f
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                    ColorPainter.paintColor(moreMenuButton, MNColor.iconOnImageColor)
                }

                rootView.setMargins(horizontalMargin, topMargin, horizontalMargin, noMargin)
                avatarSize = FEED_IMAGE_SIZE_RES
            }

            AttributionModel.Style.FEED_THEME -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_attribution_title)
                    titleTextview.setTextColor(themeContext.textOnButtonColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    // The theme styles derive the subtitle color from the title color by making it
                    // half transparent.
                    subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                    ColorPainter.paintColor(moreMenuButton, themeContext.iconOnButtonThemeColor)
                }

                rootView.setMargins(horizontalMargin, topMargin, horizontalMargin, noMargin)
                avatarSize = FEED_IMAGE_SIZE_RES
            }

            // These two DETAIL styles share their text styling and differ only in margins.
            // DETAIL_LIGHT_NO_MARGINS sets all four root margins to 0.
            AttributionModel.Style.DETAIL_DEFAULT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS -> {
                binding.titleTextview.setTextAppearance(R.style.text_attribution_title_bold)
                binding.titleTextview.setTextColor(MNColor.textPrimaryColor)
                binding.subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                binding.subtitleTextview.setTextColor(MNColor.textSecondaryColor)
                binding.milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_small)
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.iconColor)

                if (model.style === AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS) {
                    rootView.setAllMargins(0)
                } else {
                    // The DETAIL styles use the horizontal spacing as the top margin too, so the
                    // top is spacing_16 rather than the margin_12 the FEED styles use.
                    rootView.setMargins(
                        horizontalMargin,
                        horizontalMargin,
                        horizontalMargin,
                        noMargin
                    )
                }
            }

            AttributionModel.Style.DETAIL_ON_IMAGE -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_attribution_title)
                    titleTextview.setTextColor(MNColor.textOnImageColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    subtitleTextview.setTextColor(MNColor.textOnImageColor)
                    subtitleTextview.alpha = 0.8f
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_medium)
                }

                // Here the more-menu button is painted outside the apply block, which has the same
                // effect as painting it inside.
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.iconOnImageColor)
                rootView.setMargins(
                    horizontalMargin,
                    horizontalMargin,
                    horizontalMargin,
                    noMargin
                )
            }

            AttributionModel.Style.DETAIL_THEME -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_attribution_title)
                    titleTextview.setTextColor(themeContext.textOnButtonColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                }

                // DETAIL_THEME paints the more-menu button with the plain iconColor, while
                // FEED_THEME uses the theme's iconOnButtonThemeColor.
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.iconColor)
                rootView.setMargins(
                    horizontalMargin,
                    horizontalMargin,
                    horizontalMargin,
                    noMargin
                )
            }

            // The three COMMENT styles set no margins in this method, so rootView keeps whatever
            // margins it already had.
            AttributionModel.Style.COMMENT_DEFAULT -> {
                binding.titleTextview.setTextAppearance(R.style.text_headline_small)
                binding.titleTextview.setTextColor(MNColor.textPrimaryColor)
                binding.subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                binding.subtitleTextview.setTextColor(MNColor.textSecondaryColor)
                binding.milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.iconColor)
                avatarSize = COMMENT_IMAGE_SIZE_RES
            }

            AttributionModel.Style.COMMENT_ON_IMAGE -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_headline_small)
                    titleTextview.setTextColor(MNColor.textOnImageColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    subtitleTextview.setTextColor(MNColor.textOnImageColor)
                    subtitleTextview.alpha = 0.8f
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_default)
                    ColorPainter.paintColor(moreMenuButton, MNColor.iconOnImageColor)
                }
                avatarSize = COMMENT_IMAGE_SIZE_RES
            }

            AttributionModel.Style.COMMENT_THEME -> {
                binding.apply {
                    titleTextview.setTextAppearance(R.style.text_headline_small)
                    titleTextview.setTextColor(themeContext.textOnButtonColor)
                    subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle)
                    subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                    milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_large)
                    ColorPainter.paintColor(moreMenuButton, MNColor.fillInvertedColor)
                }
                avatarSize = COMMENT_IMAGE_SIZE_RES
            }

            // MEMBER_LIST is the only style with a bottom margin. It puts margin_12 above and
            // below and uses the smallest avatar size, size_32.
            AttributionModel.Style.MEMBER_LIST -> {
                binding.titleTextview.setTextAppearance(R.style.text_attribution_title)
                binding.titleTextview.setTextColor(MNColor.textPrimaryColor)
                binding.subtitleTextview.setTextAppearance(R.style.text_attribution_subtitle_small)
                binding.subtitleTextview.setTextColor(MNColor.textSecondaryColor)
                binding.milestoneEmojiTextview.setTextAppearance(R.style.text_emoji_medium)
                ColorPainter.paintColor(binding.moreMenuButton, MNColor.fillInvertedColor)
                avatarSize = MEMBER_LIST_IMAGE_SIZE_RES

                val verticalMargin = resolveDimen(R.dimen.margin_12)
                rootView.setMargins(
                    horizontalMargin,
                    verticalMargin,
                    horizontalMargin,
                    verticalMargin
                )
            }
        }

        // Each avatar that is present is resized to a square of the chosen dimension and gets its
        // border turned on. The border color depends on the style, while its width comes from
        // updateBorderWidth, which is called only for the first avatar.
        if (model.hasImage()) {
            binding.image.apply {
                updateDimensionsRes(avatarSize, avatarSize)
                isBorderEnabled = true
                borderColor = this@AttributionComponent.getBorderColor()
            }
        }

        if (model.hasSecondImage()) {
            binding.secondImage.apply {
                updateDimensionsRes(avatarSize, avatarSize)
                isBorderEnabled = true
                borderColor = this@AttributionComponent.getBorderColor()
            }
        }

        if (model.hasThirdImage()) {
            binding.thirdImage.apply {
                updateDimensionsRes(avatarSize, avatarSize)
                isBorderEnabled = true
                borderColor = this@AttributionComponent.getBorderColor()
            }
        }
    }

    /**
     * This when has no else branch, so it lists every Style value, and any new Style must be added
     * here. The DEFAULT and ON_IMAGE groups and MEMBER_LIST all resolve the same border_default
     * color. The THEME group resolves a half-transparent textOnButtonColor against this component.
     */
    private fun getBorderColor(): Int {
        return when (model.style) {
            AttributionModel.Style.DETAIL_DEFAULT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS,
            AttributionModel.Style.FEED_DEFAULT,
            AttributionModel.Style.COMMENT_DEFAULT -> resolveColor(R.color.border_default)
            AttributionModel.Style.DETAIL_ON_IMAGE,
            AttributionModel.Style.FEED_ON_IMAGE,
            AttributionModel.Style.COMMENT_ON_IMAGE,
            AttributionModel.Style.MEMBER_LIST -> resolveColor(R.color.border_default)
            AttributionModel.Style.DETAIL_THEME,
            AttributionModel.Style.FEED_THEME,
            AttributionModel.Style.COMMENT_THEME -> {
                themeContext.textOnButtonColor.toHalfTransparent().get(this)
            }
        }
    }

    /**
     * The width is border_width_2 when the current user follows memberObject and 0 otherwise. At 0
     * the border stays enabled but has no width.
     */
    private fun AsyncShapeableImageView.updateBorderWidth() {
        borderWidth =
            if (User.current().hasFollowedMember(model.memberObject))
                resolveDimen(FOLLOWED_BORDER_WIDTH_RES)
            else
                0
    }

    /**
     * The size requested here is chosen separately from the display size in onRenderLayout.
     * DETAIL_DEFAULT and DETAIL_ON_IMAGE request size_56 and MEMBER_LIST requests size_32. Every
     * other style requests size_40. For example, DETAIL_THEME requests size_40 but is displayed at
     * size_56.
     */
    fun buildImagePath(memberImagePath: String): String {
        val avatarSize = when (model.style) {
            AttributionModel.Style.DETAIL_DEFAULT,
            AttributionModel.Style.DETAIL_ON_IMAGE -> DETAIL_IMAGE_SIZE_RES

            AttributionModel.Style.MEMBER_LIST -> MEMBER_LIST_IMAGE_SIZE_RES

            else -> FEED_IMAGE_SIZE_RES
        }

        // The same resolved dimension is passed as both width and height, together with CROP
        // scaling.
        return ImgUtil.generateImagePath(
            memberImagePath,
            resolveDimen(avatarSize),
            resolveDimen(avatarSize),
            ImageScale.CROP
        )
    }

    /**
     * These hold dimension resource IDs, not pixel values. They are turned into sizes through
     * resolveDimen when they are used.
     */
    companion object {
        // Avatar size dimension resources per style group
        private val FEED_IMAGE_SIZE_RES = R.dimen.size_40
        private val DETAIL_IMAGE_SIZE_RES = R.dimen.size_56
        private val COMMENT_IMAGE_SIZE_RES = R.dimen.size_40
        private val MEMBER_LIST_IMAGE_SIZE_RES = R.dimen.size_32

        // Border width around the avatar of a followed member
        private val FOLLOWED_BORDER_WIDTH_RES = R.dimen.border_width_2
    }
}
