/*
 * Builds an article post card in two layouts: a compact feed preview, and a detail view that
 * renders the full article HTML in a web view with coursework, space name and reaction bars.
 * onSetupComponents creates the child components once, choosing margins and which detail-only
 * parts exist from isDetailMode. onPopulateView then clears the main container and re-adds those
 * children in a mode-specific order, filling in text, styles and click handlers from postCard.
 * Both methods must see the same isDetailMode, because the detail-only children are only created
 * during setup when it is true. Clicks and long clicks go to shared listener classes, each given
 * this composite and a distinct integer.
 */
package com.syrino.android.features.feed.components.articles

import app.actions7.TaggedAction
import app.feed.articles.ArticleCompositeClickListener
import app.feed.articles.ArticleCompositeEventHandler
import app.feed.handlers.ResultHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class ArticleComposite(
    model: ArticleCompositeModel
) : PostCardComposite<ArticleComposite, ArticleCompositeModel, ArticleCard>(model) {

    /**
     * These lateinit fields are assigned in onSetupComponents; webViewComponent is assigned only
     * in detail mode and is read only in detail mode.
     */
    private lateinit var storyAndAttributionContainer: ContainerComponent
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var titleTextComponent: TextComponent
    private lateinit var bodySpacer: DividerComponent
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var webViewComponent: HtmlComponent
    private lateinit var bottomBodySpacer: DividerComponent

    /**
     * Built eagerly with a new AttemptServiceImpl, but it is only configured and shown for course
     * items whose owning space tag reports membership, in detail mode.
     */
    internal val courseworkComposite = CourseworkComposite(CourseworkCompositeModel(AttemptServiceImpl()))

    /**
     * Resolved again on each access from the card's owning space id.
     */
    val space: OwnableSpace
        get() = OwnableSpace.get(postCard.owningSpaceId)

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Children are re-added below on every populate, so the container is emptied first.
        containerComponent.clearChildren()

        setHeight(model.height.get(this))
        setMinimumHeight(model.minimumHeight.get(this))

        val mainContainer = containerComponent
        mainContainer
            .setStyle(ContainerComponent.Style.BOX)
            .model
            .setOnClickHandler(MNDebouncer().debouncedConsumer(ArticleCompositeClickListener(this, 0)))
            .setOnLongClickHandler(ArticleCompositeEventHandler(this, 2))
        mainContainer.model.setSurfaceColor(false)

        // Space page posts in detail mode also recolor the hosting feed's background.
        if (isDetailMode && postCard.postType == "space_page") {
            model.feedHost.setHostBackgroundColor(resolveColor(R.color.background_color_composite_detail))
        }
        mainContainer.renderAndPopulate()

        // In feed mode the body overlay and progress bar follow isVideoProcessing: the bar is
        // added while the video processes and removed otherwise.
        if (!isDetailMode) {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) addProgressBar() else removeProgressBar()
        }

        if (isDetailMode && postCard.post.headerImageUrl.isNotBlank()) {
            addHeroMedia()
        }

        // Detail mode uses an H2 title with no line limit; feed mode uses H3 cut to two lines with
        // an ellipsis.
        with(titleTextComponent.model) {
            if (this@ArticleComposite.isDetailMode) {
                styleResourceId = R.style.GTEA_Headers_H2
                maxLines = Int.MAX_VALUE
            } else {
                styleResourceId = R.style.GTEA_Headers_H3
                maxLines = 2
            }
            color = MNColor.textPrimaryColor
            useEllipsisOverflow = true
            htmlText = true
            text = MNString.fromString(postCard.postTitle)
            setOnClickHandler(MNDebouncer().debouncedConsumer(ArticleCompositeClickListener(this@ArticleComposite, 1)))
            setOnLongClickHandler(ArticleCompositeEventHandler(this@ArticleComposite, 3))
        }

        // The title's place in the order depends on mode: in detail mode it goes above the story
        // container, in feed mode it follows the media and top spacer.
        if (isDetailMode) mainContainer.addChild(titleTextComponent)

        // && binds tighter than ||, so this reads (no main image and not a video) or detail mode.
        // A feed card with a main image takes the else branch and gets a boxed, clickable story
        // area. A detail card with a main image has the container's fixed height, background and
        // minimum height cleared.
        if (!postCard.hasMainImage() && !postCard.post.isVideo || isDetailMode) {
            storyAndAttributionContainer.model
                .clearFixedHeight()
                .clearBackgroundImageUrl()
                .clearBackgroundImageColor()
                .clearMinimumHeight()
        } else {
            storyAndAttributionContainer
                .setStyle(ContainerComponent.Style.BOX)
                .model
                .setOnClickHandler(ArticleCompositeEventHandler(this, 4))
                .setOnLongClickHandler(ArticleCompositeEventHandler(this, 5))
        }

        // The story goes in before the optional attribution title, so attribution appears below it
        // inside the same container.
        addStory(storyAndAttributionContainer)

        if (postCard.getShouldShowAttribution()) addAttributionTitle(storyAndAttributionContainer)

        mainContainer.addChild(storyAndAttributionContainer)

        addMediaComposite(
            hasRoundedCorners = false,
            onClickHandler = ArticleCompositeEventHandler(this, 6),
            onLongClickHandler = ArticleCompositeEventHandler(this, 7)
        )

        mainContainer.addChild(topBodySpacer)

        if (!isDetailMode) mainContainer.addChild(titleTextComponent)

        // Detail body: the article's full text is loaded as UTF-8 HTML with JavaScript enabled,
        // its base URL set to the share link, and no document scrolling of its own.
        if (isDetailMode) {
            mainContainer.addChild(bodySpacer)

            with(
                webViewComponent.setCustomUrlRequestHandler(ResultHandler(8))
                    .setOpenVideoHandler(ArticleCompositeEventHandler(this, 0))
                    .model
            ) {
                onWebViewWindowLoaded = TaggedAction(this@ArticleComposite, 6)
                isJSEnabled = true
                baseUrl = postCard.shareLink
                setHtml(postCard.getArticleFullText(viewContext))
                setMimeTextHtml()
                setTextEncodingUtf8()
                scrollType = HtmlModel.DocumentScrolling.NONE
            }

            mainContainer.addChild(webViewComponent)

            // This mirrors the condition in onSetupComponents, where the coursework composite gets
            // its course card and view; the two must stay in step.
            if (postCard.isCourseItem && postCard.owningSpaceTag.isMember()) {
                mainContainer.addChild(courseworkComposite)
            }

            addSpaceNameText()

            if (postCard.reactingEnabled) {
                addReactionsBar()
            }

            addReactAndCommentActionBar()
        } else {
            toggleBodyOverlay(isVideoProcessing)
            // The feed preview shows at most three lines of the simple text, and only when that
            // text is not blank.
            if (postCard.getArticleSimpleText().isNotBlank()) {
                with(bodyTextComponent.model) {
                    styleResourceId = R.style.GTEA_Body2
                    color = MNColor.textSecondaryColor
                    htmlText = true
                    maxLines = 3
                    useEllipsisOverflow = true
                    text = MNString.fromString(postCard.getArticleSimpleText())
                    setOnClickHandler(MNDebouncer().debouncedConsumer(ArticleCompositeClickListener(this@ArticleComposite, 2)))
                    setOnLongClickHandler(ArticleCompositeEventHandler(this@ArticleComposite, 8))
                }

                mainContainer.addChild(bodyTextComponent)
            }

            mainContainer.addChild(bottomBodySpacer)

            if (postCard.getShouldShowTags()) addTags()
            addReactionsBar()
            addActionBar(footerContainerComponent)

            // Only the THEME style takes its background from the context space's theme button
            // color; DEFAULT and ON_IMAGE both use the surface color.
            when (postCard.contrastStyle) {
                ContrastStyle.DEFAULT ->
                    mainContainerComponent.model.backgroundColor = MNColor.surfaceColor

                ContrastStyle.ON_IMAGE ->
                    mainContainerComponent.model.backgroundColor = MNColor.surfaceColor

                ContrastStyle.THEME ->
                    mainContainerComponent.model.backgroundColor = postCard.contextSpace.theme.buttonColor
            }
        }
    }

    /**
     * Header, main container and footer are created before the child components that populate
     * later adds into them.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        rootView.id = R.id.article_composite

        with (rootView.layoutInflater) {
            createAndAddHeaderContainer()
            createAndAddContainer()
            createAndAddFooterContainer()

            storyAndAttributionContainer = ContainerComponent.create().apply { createView(this@with) }

            createMediaComposite()
            createStory()
            createAttributionTitle()

            topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(this@with) }
            // Title margins are fixed here from the mode at setup: a 32 vertical margin in detail,
            // a 14 top margin in feed.
            titleTextComponent = TextComponent(TextModel()).apply {
                if (isDetailMode) {
                    withVerticalMarginRes(R.dimen.spacing_32)
                } else {
                    withTopMarginRes(R.dimen.spacing_14)
                }
                withDefaultHorizontalMargins()
            }

            bodySpacer = DividerComponent.spaceDivider(R.dimen.spacing_32)
            bodyTextComponent = TextComponent(TextModel()).apply {
                withTopMarginRes(R.dimen.spacing_14)
                withDefaultHorizontalMargins()
            }

            if (isDetailMode) {
                webViewComponent = HtmlComponent(HtmlModel()).apply {
                    this.createView(this@with)
                    withTopMarginRes(R.dimen.spacing_14)
                }

                // The hero media is created only when a header image URL exists, matching the
                // check before addHeroMedia in populate.
                if (postCard.post.headerImageUrl.isNotBlank()) {
                    createHeroMedia()
                }

                if (postCard.isCourseItem && postCard.owningSpaceTag.isMember()) {
                    courseworkComposite.apply {
                        // The cast throws ClassCastException if a card reporting isCourseItem is
                        // not a CourseItemCard.
                        model.courseItemCard = this@ArticleComposite.postCard as CourseItemCard
                        createView(this@with)
                    }
                }

                createSpaceNameText()
                createReactAndCommentActionBar()
            }

            bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(this@with) }

            // Tags, reactions bar and action bar are created in both modes.
            createTags()
            createReactionsBar()
            createActionBar()
        }
    }

    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)

        // Set after super, so this color style replaces whatever the base setup assigned.
        titleModel.colorStyle = TitleColorStyle.DEFAULT
    }
}
