/*
 * Builds a feed card for a post from reusable child components placed in a vertical container with
 * top, center and bottom slots, and keeps those components current. Subclasses call the create
 * methods to build each component's view and register it in a shared map under its
 * CardComponentType. They then call the matching add methods, which look the component up,
 * configure it from the current post card and attach it to the body, header or footer container.
 * Several create and add methods return early in detail mode, which comes from the feed host, so
 * each create and add pair must run in the same mode. onSetupComponents builds the main container
 * and subscribes to reaction updates for this post, which refresh the registered reactions bar.
 */
package com.syrino.android.features.feed.components

import app.feed.handlers.PostCardCompositeConsumer
import app.feed.handlers.PostCardCompositeFunction
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper
import com.syrino.android.features.feed.compose.actionbar.ActionBarWrapperModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import java.util.HashMap

abstract class PostCardComposite<
        C : PostCardComposite<C, M, PC>,
        M : PostCardCompositeModel<M, PC>,
        PC : PostCard>(
    model: M
) : BaseFeedCardComponent<C, M, PC>(model) {
    companion object {
        const val SIMPLE_MODE_TITLE_MAX_LINES: Int = 2
        const val SIMPLE_MODE_TEXT_MAX_LINES: Int = 3
        const val DIVIDER_FULL_HEIGHT: Float = 1.0f
    }

    /**
     * Holds at most one component per CardComponentType. The create methods fill it through
     * putComponent, and the add and update methods read it back with casts. A hard cast on a
     * missing entry throws, so the matching create method must run before its add method.
     */
    private val componentsByType: HashMap<CardComponentType, BaseComponent<*, *>> = HashMap()
    /**
     * Lazy, so viewContext is read on first use, not while the card is being constructed.
     */
    override val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(viewContext) }

    /**
     * The four containers exist from construction, but their views are built only by
     * onSetupComponents or the createAndAdd methods. Those calls must come before any children are
     * added or any slot is placed.
     */
    var mainContainerComponent: VerticalSplitContainerComponent = VerticalSplitContainerComponent(VerticalSplitContainerModel())
    var containerComponent: ContainerComponent = ContainerComponent(ContainerModel())
    var headerContainerComponent: ContainerComponent = ContainerComponent(ContainerModel())
    var footerContainerComponent: ContainerComponent = ContainerComponent(ContainerModel())

    /**
     * Subclasses that override this must call super. The main container's view is created and
     * added here, and the createAndAdd container methods place their containers into that view.
     */
    @CallSuper
    override fun onSetupComponents() {
        // Runs first, and has an effect only in detail mode; see refreshTitle.
        refreshTitle()

        // NOTE: The body container is placed inside a VerticalSplitContainerComponent
        //  so that header and footer containers can be added above and below it.
        mainContainerComponent
            .createView(layoutInflater)

        // NOTE: The main container uses the box style
        mainContainerComponent.model.style =
            VerticalSplitContainerModel.Style.BOX

        // NOTE: Sets the container to wrap content
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        // NOTE: Add to main container
        addComponent(mainContainerComponent)

        // A PostReactionsUpdateEvent for this card's post is applied to its reactions bar, so
        // createReactionsBar must have run before events arrive. The collection is tied to the
        // component lifecycle.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event ->
            when (event) {
                is PostReactionsUpdateEvent -> if (event.postId == postCard.postId) {
                    // Replaces both the totals and the current user's reactions together, so the
                    // bar never shows counts from one update with selections from another.
                    updateReactions(
                        event.postReactions,
                        event.currentUserPostReactions
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Clears the host title text, then chooses a colour style. ON_IMAGE uses the on-image colour.
     * DEFAULT and THEME both use the theme colour with the card's theme context, so those two look
     * the same here. The when covers every ContrastStyle, so adding a new value means adding a
     * branch.
     */
    open fun onSetupTitle(titleModel: TitleModel) {
        val cardModel = model.cardModel
        titleModel
            .setTitle(String.empty())

        when (cardModel.contrastStyle) {
            ContrastStyle.ON_IMAGE -> {
                titleModel
                    .setColorStyle(
                        TitleColorStyle.DEFAULT_ON_IMAGE
                    )
            }
            ContrastStyle.DEFAULT,
            ContrastStyle.THEME -> {
                titleModel.setColorStyle(TitleColorStyle.THEME)
                titleModel.setThemeContext(cardModel.contextTheme)
            }
        }
    }

    /**
     * Taps do nothing on the detail screen or while the post's video is still processing.
     * Otherwise they open the post through ContentController.
     */
    fun onCardClicked() {
        if (isDetailMode || isVideoProcessing) {
            return
        }

        ContentController.selectCard(this.postCard).go()
    }

    /**
     * Same guards as onCardClicked. A long press opens the more menu instead of navigating.
     */
    fun onCardLongClicked() {
        if (isDetailMode || isVideoProcessing) {
            return
        }

        showMoreMenu()
    }

    fun showMoreMenu() {
        DialogUtil.showRootMoreMenu(
            viewContext,
            postCard,
            model.feedHost.hostContext,
            PostCardCompositeConsumer(this, 2)
        )
    }

    /**
     * Only a detail-mode card owns the host's title. After onSetupTitle changes the host title
     * model, markDirty flags it so the new colour and text are drawn.
     */
    fun refreshTitle() {
        if (!isDetailMode) return
        val hostTitle = model.feedHost.hostTitle

        onSetupTitle(model.feedHost.hostTitle)

        hostTitle.markDirty()
    }

    /**
     * Does nothing in detail mode, matching createStory, so the cast below never meets the missing
     * entry there. The story model gets the post card and the host's feed context before it is
     * attached.
     */
    fun addStory(container: ContainerComponent = containerComponent) {
        if (isDetailMode) return

        val component = componentsByType[CardComponentType.STORY] as StoryComponent

        component
            .withPaddingRes(
                R.dimen.margin_20,
                R.dimen.margin_20,
                R.dimen.margin_12,
                R.dimen.margin_8
            )

        val model = component.model
        model.postCard = postCard
        model.feedContext = this.model.feedHost.hostContext

        container.addChild(component)
    }

    /**
     * Has no detail-mode check, so createSpaceNameText must have run in both modes.
     * setupInformationText receives isDetailMode to style the owning space's name.
     */
    fun addSpaceNameText() {
        val component = componentsByType[CardComponentType.SPACE_NAME_TEXT] as TextComponent

        val infoText = postCard.owningSpaceTag.name
        model.cardModel.setupInformationText(
            component,
            isDetailMode,
            infoText
        )

        containerComponent.addChild(component)
    }

    /**
     * Builds the text from the post card, using the view context and detail mode, and then styles
     * it like the space name text.
     */
    fun addLocationAndDateText() {
        val component = componentsByType[CardComponentType.LOCATION_AND_DATE_TEXT] as TextComponent

        val infoText = postCard.buildLocationAndDateText(
            isDetailMode,
            viewContext
        )
        model.cardModel.setupInformationText(
            component,
            isDetailMode,
            infoText
        )

        containerComponent.addChild(component)
    }

    /**
     * Only in detail mode, paired with createHeroMedia. The image is requested at full screen
     * width and a height of width divided by the HD ratio, truncated. For example, a 1080 px
     * screen and a ratio of 1.5 give 720. The same height is set on the model so the slot keeps
     * its size while the image loads.
     */
    fun addHeroMedia(container: ContainerComponent = containerComponent) {
        if (!isDetailMode) return

        val component = componentsByType[CardComponentType.HERO_MEDIA] as ImageComponent

        val headerVideo = postCard.post.headerVideo
        val isVideo = headerVideo.isNotEmpty()

        val assumedHeight =
            (Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt()
        val model = component.model
        model.imageUrl = ImgUtil.generateImagePath(
            postCard.post.headerImageUrl,
            Config.getScreenWidth(viewContext),
            assumedHeight,
            ImageScale.FILL,
            ImageFillMode.BLUR
        )
        // A non-empty header video adds a play icon and makes a tap start the video. Otherwise the
        // icon and click action are reset, because a reused model could still hold the ones from a
        // video post.
        if (isVideo) {
            val videoSource = VideoSource.createFromHeader(headerVideo)

            model.setIconResId(R.drawable.icn_play_video)
            model.setOnClickHandler { videoSource.go() }
        } else {
            model.clearIcon()
            model.setOnClickHandler { }
        }
        model.imageHeight = assumedHeight

        container.addChild(component)
    }

    fun addAttributionTitle(
        container: ContainerComponent = containerComponent
    ) {
        // The avatar-and-title click and the whole-row click go to the same consumer, and the row
        // click is debounced so repeated taps do not fire it several times. The chain ends with
        // markDirty so the updated model is redrawn.
        val component = componentsByType[CardComponentType.ATTRIBUTION_TITLE] as AttributionComponent

        component
            .setSkipAttachingClickListeners(true)
            .model
            .setOnAvatarAndTitleClickListener { PostCardCompositeConsumer(this, 0).accept(component.model) }
            .setOnClickHandler(MNDebouncer().debouncedConsumer<AttributionModel> { PostCardCompositeConsumer(this, 0).accept(it) })
            .setOnLongClickHandler(PostCardCompositeConsumer(this, 1))
            .updateFromCard(model.cardModel)
            .setSubTitleText(
                model.cardModel.buildDateText(
                    isDetailMode,
                    viewContext
                )
            )
            .setSubtitleAllCaps(false)
            .markDirty()

        // The contrast style depends on detail mode, and each of its three values maps to one feed
        // attribution style.
        val contrastStyle = model.cardModel.getStoryAndAttributionContrastStyle(isDetailMode)
        component.model.style = when (contrastStyle) {
            ContrastStyle.ON_IMAGE -> AttributionModel.Style.FEED_ON_IMAGE
            ContrastStyle.DEFAULT -> AttributionModel.Style.FEED_DEFAULT
            ContrastStyle.THEME -> AttributionModel.Style.FEED_THEME
        }

        container.addChild(component)
    }

    /**
     * Copies the card, detail mode, theme and contrast style onto the tag model. Tag taps are
     * handled by the card's own tagClicked listener.
     */
    fun addTags() {
        val card = model.cardModel

        val component = componentsByType[CardComponentType.TAGS] as TagComponent

        component.withDefaultHorizontalMargins()
        component.withTopMarginRes(R.dimen.margin_huge)
        component.withBottomMarginRes(R.dimen.margin_8)

        val model = component.model
        model.card = card
        model.isDetailMode = isDetailMode
        model.setThemeContext(card.contextTheme)
        model.contrastStyle = card.contrastStyle
        model.onTagClickListener = card.tagClicked

        containerComponent.addChild(component)
    }

    /**
     * Reuses the registered bar, or creates and registers one if createProgressBar has not run. A
     * bar removed by removeProgressBar therefore comes back here with its model kept. Skipped in
     * detail mode.
     */
    fun addProgressBar(container: ContainerComponent = headerContainerComponent) {
        if (isDetailMode) return

        val component = if (componentsByType[CardComponentType.PROGRESS] != null) {
            componentsByType[CardComponentType.PROGRESS] as ProgressBarComponent
        } else {
            val progressBar = ProgressBarComponent(ProgressBarModel())
            progressBar.withPaddingRes(R.dimen.margin_large)
            putComponent(componentsByType, CardComponentType.PROGRESS, progressBar)
            componentsByType[CardComponentType.PROGRESS] as ProgressBarComponent
        }

        val model = component.model
        model.setProgressColor(Network.current().theme.linkColor)
        // On each tick the progress grows by PROGRESS_TICKS_PER_INTERVAL. When it equals
        // MAX_PROGRESS, the tick adds nothing more and instead tells a video attachment, if there
        // is one, that playback has ended. That call repeats on every later tick until the handler
        // is replaced or cleared.
        model.setTickHandler(
            Pair(
                first = 300L,
                second = tick@{
                    // Once the bar is full, let the video attachment know it has ended
                    if (model.progress == ProgressUtil.MAX_PROGRESS) {
                        (postCard.postAttachment as? VideoAttachment)?.updateAfterVideoEnds()
                        return@tick
                    }
                    model.changeProgress((model.progress + ProgressUtil.PROGRESS_TICKS_PER_INTERVAL.toDouble()))
                }
            )
        )

        container.addChild(component)
    }

    /**
     * Returns silently if no bar was ever registered. The tick handler is cleared first so no tick
     * changes the model while removal is pending. The child is then removed after a short delay,
     * and the component stays in the map for reuse.
     */
    fun removeProgressBar(container: ContainerComponent = headerContainerComponent) {
        val component = componentsByType[CardComponentType.PROGRESS] as? ProgressBarComponent ?: return

        val model = component.model
        model.setTickHandler(null)

        AppUtil.runAfterDelay(50L) {
            container.removeChild(component)
        }
    }

    /**
     * Skipped in detail mode, paired with createMediaComposite. Image attachments, and the
     * thumbnails of video attachments, are set to the HD ratio with a blurred fill before the
     * model receives them. Other attachment types pass through unchanged.
     */
    fun addMediaComposite(
        container: ContainerComponent = containerComponent,
        hasRoundedCorners: Boolean,
        onClickHandler: MNConsumer<MediaAttachmentModel>,
        onLongClickHandler: MNConsumer<MediaAttachmentModel> = MNConsumer { it.openSelector() }
    ) {
        if (isDetailMode) return

        val component = componentsByType[CardComponentType.MEDIA_COMPOSITE] as MediaAttachmentComposite

        val model = component.model

        val attachment = postCard.postAttachment
        when (attachment) {
            is ImageAttachment -> {
                attachment.aspectRatio = AspectRatio.HD.ratio
                attachment.imageScale = ImageScale.FILL
                attachment.imageFillMode = ImageFillMode.BLUR
            }
            is VideoAttachment -> {
                attachment.thumbnail.aspectRatio = AspectRatio.HD.ratio
                attachment.thumbnail.imageScale = ImageScale.FILL
                attachment.thumbnail.imageFillMode = ImageFillMode.BLUR
            }
        }

        model.setAttachment(attachment)
        model.setHasRoundedCorners(hasRoundedCorners)
        model.setOnClickHandler(onClickHandler)
        model.setOnLongClickHandler(onLongClickHandler)

        component.withDefaultHorizontalPadding()
        component.withVerticalPaddingRes(R.dimen.margin_large)

        // Empty and file attachments leave the composite configured but not attached, so the card
        // shows no media block for them.
        if (model.attachment is EmptyAttachment
            || model.attachment is FileAttachment
        ) return

        container.addChild(component)
    }

    /** Reacts to the post with [emoji] (or takes the reaction back) and redraws the reactions bar. */
    fun addReaction(emoji: String) {
        PostCardCompositeFunction(this, 0).invoke(emoji)
    }

    /** Takes back or repeats the tapped reaction, as picking its emoji would. */
    fun addReaction(reaction: MNReaction) {
        PostCardCompositeFunction(this, 2).invoke(reaction)
    }

    /** Lists the members who reacted with [reaction]. */
    fun showReactionSelector(reaction: MNReaction) {
        PostCardCompositeFunction(this, 3).invoke(reaction)
    }

    /**
     * Passes the picked emoji to addReaction, the same path a tap on the reactions bar's add
     * button takes.
     */
    fun showEmojiPicker() {
        EmojiPickerDialog(
            onEmojiSelected = { addReaction(it) }
        ).show()
    }

    /**
     * The action bar gets the card model and the feed host, and takes its theme and style from the
     * post card. Its add-reaction button opens the emoji picker.
     */
    fun addActionBar(container: ContainerComponent = containerComponent) {
        val component = componentsByType[CardComponentType.ACTION_BAR] as ActionBarComponent

        component
            .withTopMarginRes(R.dimen.margin_large)

        val model = component.model

        model.setFeedCardModel(this.model.cardModel)
        model.feedHost = this.model.feedHost

        model.setThemeContext(postCard.contextTheme)
        model.style = postCard.contrastStyle
        model.onAddReactionClick = { showEmojiPicker() }

        container.addChild(component)
    }

    /**
     * Starts from the post card's reaction totals and the current user's reactions stored in
     * UserReactionsRepository for this post. Later changes arrive through updateReactions.
     */
    fun addReactionsBar(
        showEmptyPickerButton: Boolean = false,
        showContrastText: Boolean = false,
        container: ContainerComponent = containerComponent
    ) {
        val component = componentsByType[CardComponentType.REACTIONS_BAR] as ReactionsBarComponentWrapper

        val model = component
            .withTopMarginRes(R.dimen.margin_large)
            .withDefaultHorizontalMargins()
            .model

        model.setShowContrastText(showContrastText)
        model.setReactions(postCard.reactions)
        model.setCurrentUserReactions(
            UserReactionsRepository.getReactionsByTypeAndId(
                TargetableType.POST,
                postCard.postId
            )
        )
        model.setShowEmptyPickerButton(showEmptyPickerButton)

        container.addChild(component)
    }

    /**
     * Throws if createReactionsBar has not run. markDirty is needed so the bar redraws with the
     * new lists.
     */
    fun updateReactions(
        reactions: List<MNReaction>,
        currentUserReactions: List<MNReaction>
    ) {
        val component = componentsByType[CardComponentType.REACTIONS_BAR] as ReactionsBarComponentWrapper
        val model = component.model

        model.setReactions(reactions)
        model.setCurrentUserReactions(currentUserReactions)
        model.markDirty()
    }

    /**
     * Always registers tags, in either mode, because addTags has no detail-mode check.
     */
    fun createTags() {
        val component = TagComponent(TagModel())

        putComponent(componentsByType, CardComponentType.TAGS, component)
    }

    /**
     * Only detail mode registers a hero image, so addHeroMedia must not be reached in list mode;
     * its own guard prevents that.
     */
    fun createHeroMedia() {
        if (isDetailMode) {
            val component = ImageComponent(ImageModel())

            putComponent(componentsByType, CardComponentType.HERO_MEDIA, component)
        }
    }

    fun createSpaceNameText() {
        val component = TextComponent(TextModel())

        putComponent(componentsByType, CardComponentType.SPACE_NAME_TEXT, component)
    }

    fun createLocationAndDateText() {
        val component = TextComponent(TextModel())

        putComponent(componentsByType, CardComponentType.LOCATION_AND_DATE_TEXT, component)
    }

    /**
     * Not registered in detail mode, which matches addMediaComposite's early return.
     */
    fun createMediaComposite() {
        if (isDetailMode) return

        val component = MediaAttachmentComposite(MediaAttachmentModel())

        putComponent(componentsByType, CardComponentType.MEDIA_COMPOSITE, component)
    }

    fun createStory() {
        if (isDetailMode) return

        val component = StoryComponent(StoryModel())

        putComponent(componentsByType, CardComponentType.STORY, component)
    }

    fun createAttributionTitle() {
        val component = AttributionComponent(AttributionModel())

        putComponent(componentsByType, CardComponentType.ATTRIBUTION_TITLE, component)
    }

    /**
     * The gesture callbacks are set before the wrapper is built. Taps go to addReaction, long
     * presses to showReactionSelector, and the add button to the emoji picker.
     */
    fun createReactionsBar() {
        val model = ReactionsBarWrapperModel().apply {
            onReactionClick = { addReaction(it) }
            onReactionLongClick = { showReactionSelector(it) }
            onAddReactionClicked = { showEmojiPicker() }
        }
        val component = ReactionsBarComponentWrapper(model)

        putComponent(componentsByType, CardComponentType.REACTIONS_BAR, component)
    }

    fun createActionBar() {
        val component = ActionBarComponent(ActionBarModel())

        putComponent(componentsByType, CardComponentType.ACTION_BAR, component)
    }

    /**
     * Returns quietly if the react-and-comment bar was never created. Otherwise it re-reads
     * reacting, commenting and whether the current user has commented, then marks the bar for
     * redraw.
     */
    fun updateReactAndCommentCapabilities() {
        val component = componentsByType[CardComponentType.REACT_AND_COMMENT_ACTION_BAR] as? ActionBarComponentWrapper ?: return
        val model = component.model ?: return

        model.canReact = postCard.reactingEnabled
        model.canComment = postCard.commentsEnabled
        model.isCommentIconFilled = User.current().hasCommentedOnPost(postCard.postId)
        model.markDirty()
    }

    /**
     * Throws if createReactAndCommentActionBar has not run first.
     */
    fun addReactAndCommentActionBar(container: ContainerComponent = containerComponent) {
        val component = componentsByType[CardComponentType.REACT_AND_COMMENT_ACTION_BAR] as ActionBarComponentWrapper

        container.addChild(component)
    }

    /**
     * The model's flags are taken from the post when it is built. Changes after that are picked up
     * only through updateReactAndCommentCapabilities.
     */
    fun createReactAndCommentActionBar(showBorder: Boolean = true) {
        val component = ActionBarComponentWrapper(
            ActionBarWrapperModel(
                showBorder = showBorder,
                isCommentIconFilled = User.current().hasCommentedOnPost(postCard.postId),
                canReact = postCard.reactingEnabled,
                canComment = postCard.commentsEnabled,
                onReactClick = { showEmojiPicker() },
                onCommentClick = model.onCommentClick,
            )
        )

        putComponent(componentsByType, CardComponentType.REACT_AND_COMMENT_ACTION_BAR, component)
    }

    /**
     * Toggles the overlay over the center slot of the main container and marks it dirty so the
     * change is drawn.
     */
    fun toggleBodyOverlay(isOverlayOn: Boolean) {
        val model = mainContainerComponent.model
        model.setCenterOverlayOn(isOverlayOn)
        model.markDirty()
    }

    /**
     * Same result as the fallback branch in addProgressBar, but skipped in detail mode.
     */
    fun createProgressBar() {
        if (isDetailMode) return

        val component = ProgressBarComponent(ProgressBarModel())

        component.withPaddingRes(R.dimen.margin_large)

        putComponent(componentsByType, CardComponentType.PROGRESS, component)
    }

    fun createAndAddContainer() {
        containerComponent.createView(layoutInflater)
        mainContainerComponent.setCenterComponent(containerComponent)
    }

    fun createAndAddHeaderContainer() {
        headerContainerComponent.createView(layoutInflater)
        mainContainerComponent.setTopComponent(headerContainerComponent)
    }

    fun createAndAddFooterContainer() {
        footerContainerComponent.createView(layoutInflater)
        mainContainerComponent.setBottomComponent(footerContainerComponent)
    }

    /**
     * Builds the component's view before registering it, so every stored component already has a
     * view. Registering a type a second time replaces the earlier component.
     */
    fun putComponent(
        componentsByType: HashMap<CardComponentType, BaseComponent<*, *>>,
        cardComponentType: CardComponentType,
        component: BaseComponent<*, *>
    ) {
        component.createView(layoutInflater)
        componentsByType[cardComponentType] = component
    }

    /**
     * Changes the root view's existing layout params, so the root view must already have params.
     */
    fun setHeight(height: Int) {
        rootView.layoutParams.height = height
    }

    fun setMinimumHeight(minimumHeight: Int) {
        rootView.minimumHeight = minimumHeight
    }

    /**
     * A video counts as still processing only when the post status is exactly "processing". While
     * it is, taps and long presses on the card do nothing.
     */
    val isVideoProcessing: Boolean
        get() = postCard.postStatus == "processing"

    /**
     * An unchecked cast of the card model to the card type parameter. A mismatch is not caught
     * here and only shows up when a member of the wrong type is used.
     */
    val postCard: PC
        get() = model.cardModel as PC

    /**
     * Read from the feed host each time, so the create and add methods see whatever mode the host
     * reports at that moment.
     */
    val isDetailMode: Boolean
        get() = model.feedHost.isHostDetailMode
}
