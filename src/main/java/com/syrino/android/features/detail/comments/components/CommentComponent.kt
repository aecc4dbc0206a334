/*
 * Binds a comment model to a comment card that is built from child components for attribution,
 * media attachment, progress bar and reactions, plus an action bar and a text view.
 * onInitializeLayout attaches each child to its sub-view and routes every click, long click and
 * event-bus event to the model. onPopulateView copies the comment's data into the child models,
 * marks them dirty and renders the attachment and reaction children. onRenderLayout sets geometry
 * and colours from whether the comment is a parent or a reply and from the card's contrast style.
 * refreshReactions lets callers update only the reactions without a full populate.
 */
package com.syrino.android.features.detail.comments.components

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.styles.CommentVideoAttachmentComponentStyle
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model)
{
    /**
     * The binding is created from rootView, so b can only be used once the component has a root
     * view.
     */
    internal val b by AutoComponentViewBinding<CommentComponent, ComponentCommentBinding>(this) { ComponentCommentBinding.bind(rootView) }

    /**
     * Each child keeps its own model. The children are attached to sub-views in onInitializeLayout
     * and refreshed when their models are marked dirty.
     */
    private val attribution = AttributionComponent(AttributionModel())
    private val attachments = MediaAttachmentComposite(MediaAttachmentModel()).apply { videoAttachmentComponentStyle = CommentVideoAttachmentComponentStyle() }
    private val progress = ProgressBarComponent(ProgressBarModel()).apply { withPaddingRes(R.dimen.padding_small) }
    private val reactions = ReactionsBarComponentWrapper(ReactionsBarWrapperModel())

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Setup
    //////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onShowSpinner(busy: Boolean)
    {
        // The busy state appears only on the action bar; the rest of the comment stays visible.
        b.commentAction.toggleBusy(busy)
    }

    override fun getLayoutResource(): Int
    {
        return R.layout.component_comment
    }

    override fun onInitializeLayout(view: View)
    {
        //Comment Long Click
        b.root.setOnLongClickListener {
            // Returning true consumes the long press, so Android does not also fire a normal click
            // when the finger lifts.
            model.onLongClick()
            true
        }

        //Progress Bar
        progress.attachRootView(b.progressBar.root)

        //Reactions Bar
        reactions.attachRootView(b.reactionsBar.root)
        reactions.model.apply {
            setOnReactionClick { reaction -> model.onReactionClick(reaction) }
            setOnReactionLongClick { reaction -> model.onReactionLongClick(reaction) }
            setOnAddReactionClicked { model.onAddReactionClick() }
        }

        //Attribution
        attribution.attachRootView(b.commentAttribution.root)
        attribution.model.setOnAvatarAndTitleClickListener { model.onUserClick() }

        //Media Attachments
        attachments.attachRootView(b.attachmentPreviewLayout.root)
        attachments.model.apply {
            // The attachment model gets the theme context and is marked dirty before the first
            // populate, so its first render already uses the theme.
            setThemeContext(themeContext)
            setSize(1)
            markDirty()
        }

        //Bottom Bar
        b.commentAction.apply {
            setOnReactIconClickListener { model.onReactIconClick() }
            setOnReplyIconClickListener { model.onReplyIconClick() }
            setOnReplyClickListener { model.onReplyClick() }
            setOnOptionsClickListener { model.onOptionsClick() }
        }

        //Text
        b.commentText.setOnLinkClickedListener { url -> model.onLinkClick(url) }

        //Handle Events
        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event -> model.onEvent(event) }
    }

    override fun onPopulateView()
    {
        // While the video is processing, an overlay in the model's overlayColor covers the whole
        // comment. Otherwise the foreground is set to null, which removes any overlay left by an
        // earlier populate.
        rootView.foreground = when
        {
            model.comment.isVideoProcessing() -> ColorDrawable(model.overlayColor.get(this))
            else -> null
        }

        progress.model.apply {
            toggleVisible(model.comment.isVideoProcessing())
            // The handler is replaced on every populate. It pairs 300L with a callback that hands
            // this progress model to model.onProgressTick.
            tickHandler = 300L to { model.onProgressTick(this) }
            markDirty()
        }

        //Attribution
        attribution.model.updateFromComment(model.comment).markDirty()

        //Text
        b.commentText.visible(model.comment.hasText)
        // Text is rendered as HTML only when the comment has text. Otherwise the view is cleared,
        // so text from an earlier populate cannot remain.
        when
        {
            model.comment.hasText -> b.commentText.setTextAsHtml(model.comment.text)
            else -> b.commentText.text = ""
        }

        //Attachments
        attachments.model.toggleGone(!model.comment.hasAttachment)

        if (model.comment.hasAttachment)
        {
            attachments.model.apply {
                attachment = model.comment.toAttachment()
                // Only video attachments get rounded corners. Only image attachments get a click
                // handler; every other kind gets null, which drops a handler set on an earlier
                // populate.
                hasRoundedCorners = attachment is VideoAttachment
                when (attachment)
                {
                    is ImageAttachment -> setOnClickHandler { model.onAttachmentClick() }
                    else               -> setOnClickHandler(null)
                }
                markDirty()
            }
        }

        attachments.renderAndPopulate()

        //Footer
        b.commentAction.apply {
            // While the video is processing, no click interceptor is set, so the model's action
            // bar handler does not receive those clicks.
            interceptClickListener = when
            {
                model.comment.isVideoProcessing() -> null
                else                            -> model.onActionBarClickHandler
            }
            setFromComment(model.comment)
        }

        //Reactions
        reactions.model.apply {
            setReactions(model.reactions)
            // The current user's reactions are read from UserReactionsRepository, keyed by
            // TargetableType.COMMENT and the comment id, not taken from the model.
            setCurrentUserReactions(UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, model.comment.id))
        }
        reactions.renderAndPopulate()

        //Animate Highlight
        if (model.animateHighlight)
        {
            // onRenderLayout sets a parent's left bar to alpha 0, so the bar is made opaque here
            // for the glow. The completion callback clears animateHighlight, so a later populate
            // does not replay the animation.
            b.leftBar.alpha = 1f

            val headerColor = Network.current().theme.linkColor.get(this)
            val leftBarColor = resolveColor(R.color.icons_default)

            AnimationHelper.popGlow(b.leftBar, headerColor, leftBarColor, 1000L, 4000L) { model.animateHighlight = false }
        }
    }

    override fun onRenderLayout()
    {
        // Parent and reply comments differ in view id, root and content margins, and the left bar.
        // A parent's bar is transparent; a reply's bar is opaque and coloured by contrast style.
        if (model.comment.isParent())
        {
            b.root.id = R.id.comment_parent_item
            b.root.setMargins(left = 0, right = 0)
            b.commentContent.setMarginsRes(R.dimen.padding_normal)
            b.leftBar.apply {
                alpha = 0f
                setMarginsRes(R.dimen.padding_xlarge, right = R.dimen.padding_xsmall)
            }
        }
        else
        {
            b.root.id = R.id.comment_reply_item
            b.root.setMarginsRes(R.dimen.padding_nano, right = R.dimen.padding_xlarge)
            b.commentContent.setMarginsRes(R.dimen.padding_xlarge)
            b.leftBar.apply {
                // This when is an expression over ContrastStyle with no else branch, so adding a
                // new enum constant stops this line compiling until it is handled. ON_IMAGE and
                // THEME share the tertiary colour.
                setBackgroundColor(resolveColor(when (model.comment.card.contrastStyle)
                                   {
                                       ContrastStyle.ON_IMAGE, ContrastStyle.THEME -> R.color.tertiary
                                       ContrastStyle.DEFAULT                       -> R.color.icons_default
                                   }))
                alpha = 1f
                setMarginsRes(R.dimen.padding_small, right = R.dimen.padding_small)
            }
        }

        //Original poster highlight background
        var authorStyleColor = model
            .comment
            .card
            .run { if (model.comment.isOriginalPoster()) nonFillableItemsColor.toLightBackgroundTransparency() else MNColor.black_alpha0 }
        with(b.root) {
            when (model.comment.isParent())
            {
                true  -> setBackgroundColor(authorStyleColor)
                false ->
                {
                    // setBackgroundResource replaces the whole background, so the shadow border
                    // has to be set before ColorPainter paints the tint onto it.
                    setBackgroundResource(R.drawable.bg_shadow_border_xsmall)
                    ColorPainter.paintBackground(this, authorStyleColor)
                }
            }
        }

        //comments text style
        when (model.comment.card.contrastStyle)
        {
            // ON_IMAGE text is white over the image, DEFAULT text the primary text colour. Only
            // DEFAULT lets links follow the theme.
            ContrastStyle.ON_IMAGE ->
            {
                b.commentText.apply {
                    setTextColorRes(R.color.text_on_image)
                    useThemeForLinks(false)
                }
            }
            ContrastStyle.THEME    ->
            {
                b.commentText.apply {
                    setTextColor(themeContext.textOnButtonColor)
                    useThemeForLinks(false)
                }
            }
            ContrastStyle.DEFAULT  ->
            {
                b.commentText.apply {
                    setTextColorRes(R.color.text_primary)
                    useThemeForLinks(model.themeContext)
                }
            }
        }

        // The progress colour comes from the theme's link colour and is set on each render, not
        // each populate.
        progress.model.progressColor = themeContext.linkColor
    }

    //Updates the reactions bar with new reaction data
    fun refreshReactions(reactions: List<@JvmSuppressWildcards EmojiReactionData>, currentUserReactions: List<@JvmSuppressWildcards CurrentUserEmojiReactionData>)
    {
        this.reactions.model.setReactions(reactions)
        this.reactions.model.setCurrentUserReactions(currentUserReactions)
        this.reactions.model.markDirty()
    }
}
