/*
 * Builds and fills a post card whose body holds the post text, a single media attachment or a
 * multi-image gallery, and reactions and action bars, laid out differently in the feed and in
 * detail mode. onSetupComponents creates the child components once. onPopulateView empties the
 * containers and adds those same instances again on every populate, so they are reused from card
 * to card. The card's contrast style picks the title, container, text and background colors. The
 * MULTIPLE_IMAGES_ON_POSTS flag switches between two orders of images and text.
 */
package com.syrino.android.features.feed.components.mivero

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import app.mivero.callbacks.MiveRoCardClickHandler
import app.mivero.callbacks.MiveRoCardLongClickHandler
import app.mivero.callbacks.MiveRoImageViewConsumer
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle

class MiveRoComposite(model: MiveRoCompositeModel) : PostCardComposite<MiveRoComposite, MiveRoCompositeModel, MiveRoCard>(model)
{
	//region Properties
	lateinit var bodyTextComponent: TextComponent
	lateinit var mediaAttachmentComposite: MediaAttachmentComposite
	lateinit var miveRoImagesComponentWrapper: MiveRoImagesComponentWrapper

	private lateinit var topBodySpacer: DividerComponent
	private lateinit var bottomBodySpacer: DividerComponent
	//endregion

	//region Abstract Component Methods
	override fun onSetupComponents()
	{
		super.onSetupComponents()

		val layoutInflater = rootView.layoutInflater

		createAndAddHeaderContainer()
		createAndAddContainer()
		createAndAddFooterContainer()
		createProgressBar()
		createStory()
		createAttributionTitle()

		// Both spacers exist only outside detail mode, and onPopulateView touches them only on its
		// non-detail paths, so isDetailMode must hold the same value at setup and at populate or a
		// lateinit access will throw.
		if (!isDetailMode)
		{
			topBodySpacer = DividerComponent.spaceDividerFullWeight()
			topBodySpacer.createView(layoutInflater)
		}

		ContainerComponent(ContainerModel()).createView(layoutInflater)

		bodyTextComponent = TextComponent(TextModel())
		bodyTextComponent.createView(layoutInflater)

		mediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

		miveRoImagesComponentWrapper = MiveRoImagesComponentWrapper(MiveRoImagesWrapperModel())

		if (isDetailMode)
		{
			createSpaceNameText()
			createReactAndCommentActionBar()
		}
		else
		{
			bottomBodySpacer = DividerComponent.spaceDividerFullWeight()
			bottomBodySpacer.createView(layoutInflater)

			createActionBar()
		}

		createReactionsBar()
		createTags()
	}

	override fun onSetupTitle(titleModel: TitleModel)
	{
		super.onSetupTitle(titleModel)

		// The contrast style picks the title colors; only THEME also hands the title the card's
		// context theme, so its colors come from that theme.
		when (postCard.contrastStyle)
		{
			ContrastStyle.THEME ->
			{
				titleModel.setColorStyle(TitleColorStyle.THEME)
				titleModel.setThemeContext(postCard.contextTheme)
			}
			ContrastStyle.ON_IMAGE -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_ON_IMAGE)
			ContrastStyle.DEFAULT -> titleModel.setColorStyle(TitleColorStyle.DEFAULT)
		}
	}

	/**
	 * Nothing to lay out here, because all children are attached and styled in onPopulateView.
	 */
	override fun onRenderLayout() = Unit

	override fun onPopulateView()
	{
		if (postCard.isQuestion) rootView.id = R.id.quick_post_card_question else rootView.id = R.id.quick_post_card
        // The same child instances are added again on every populate, so the containers are
        // emptied first; otherwise a repopulated card would show its children twice, and an
        // earlier fixed height or background would remain.
        containerComponent.clearChildren()
		containerComponent.clearBackgroundComponents()
		containerComponent.model.clearFixedHeight()
		footerContainerComponent.clearChildren()

		val cardModel = model.cardModel

		// Add Unique Dimension height/minimumHeight to MiveRo
		setHeight(model.height.get(this))
		setMinimumHeight(model.minimumHeight.get(this))

		// Setting topPadding to 0
		containerComponent.withTopPadding(0)

		// With a background image, detail mode shows the main image as the host's background. The
		// feed paints it into the container itself at the model's fixed height, and a tap goes to
		// MiveRoImageViewConsumer with index 0.
		if (cardModel.hasBackgroundImage)
		{
			if (isDetailMode)  // Setting the top padding as Card is detail view at first level.
			{
				containerComponent.withTopPaddingRes(R.dimen.padding_md)

                // Show the main image as the host background
                model.feedHost.setHostBackgroundImage(cardModel.post.mainImageUrl)
			}
			else
			{

				containerComponent.model
					.setFixedHeight(model.height.get(this))
					.setBackgroundImageUrl(cardModel.post.mainImageUrl)
                    .setOnClickHandler(MiveRoImageViewConsumer(cardModel, 0))

			}
		}
		else
		{
			// Without a background image, any earlier image URL is cleared, and taps and long
			// presses go to the card handlers with index 0, the tap wrapped by MNDebouncer's
			// debouncedConsumer; the body text uses index 1.
			containerComponent.model
				.clearBackgroundImageUrl()
				.setOnClickHandler(MNDebouncer().debouncedConsumer(MiveRoCardClickHandler(this, 0)))
				.setOnLongClickHandler(MiveRoCardLongClickHandler(this, 0))
		}

		containerComponent.setStyle(ContainerComponent.Style.BOX)

		// THEME takes the container color from the card's context space, ON_IMAGE makes it
		// transparent so the background image shows through, and DEFAULT uses the surface color.
		when (cardModel.contrastStyle)
		{
			ContrastStyle.THEME -> containerComponent.model.setColorFromSpace(cardModel.contextSpace)
			ContrastStyle.ON_IMAGE -> containerComponent.model.setTransparentColor()
			ContrastStyle.DEFAULT -> containerComponent.model.setSurfaceColor(false)
		}
		containerComponent.renderAndPopulate()

        if (!isDetailMode)
        {
            toggleBodyOverlay(isVideoProcessing)

            if (isVideoProcessing)
                addProgressBar()
            else
                removeProgressBar()
        }

		addStory()

		addAttributionTitle()


        // A blank post text adds no body view, and its margins and model are set only when it will
        // be shown.
        if (cardModel.postText.isNotBlank()) {

            bodyTextComponent.withTopMarginRes(if (isDetailMode) R.dimen.margin_md else R.dimen.margin_xxs)
                .withDefaultHorizontalMargins()

            // Set up main text view
            bodyTextComponent.model.apply {
                setStyleResourceId(R.style.MN_FONT_TITLE_BODY_DEFAULT)
                setColor(
                    when (cardModel.contrastStyle)
                    {
                        ContrastStyle.THEME -> cardModel.contextTheme.textOnButtonColor
                        ContrastStyle.ON_IMAGE -> MNColor.textOnImageColor
                        ContrastStyle.DEFAULT -> MNColor.textSecondaryColor
                    }
                )
                // In detail mode Int.MAX_VALUE leaves the text with no line limit.
                setMaxLines(
                    if (isDetailMode)
                        Int.MAX_VALUE
                    else
                        3
                ) // 3 lines with an ellipsis.
                setWrapContentWidth()
                setThemeContext(cardModel.contextTheme)
                setUseEllipsisOverflow(true)
                // Links are colored through the context theme only under DEFAULT contrast.
                setHtmlLinkUsingThemeContext(cardModel.contrastStyle == ContrastStyle.DEFAULT)
                setHtmlText(true)
                setText(MNString.fromString(cardModel.postText))
                setOnClickHandler(MNDebouncer().debouncedConsumer(MiveRoCardClickHandler(this@MiveRoComposite, 1)))
                setOnLongClickHandler(MiveRoCardLongClickHandler(this@MiveRoComposite, 1))
                setOnLinkClicked { link -> onTextLinkClicked(link.url) }
            }
        }
		// The attachment composite is reused across cards, so an image click handler left by a
		// previous card is dropped first; only the image branch below sets a new one.
		mediaAttachmentComposite.model.setOnClickHandler(null)
		// Sets either an image or video attachment
		if (cardModel.hasCroppedImage && !cardModel.hasVideoAttachment)
		{
			mediaAttachmentComposite.withDefaultHorizontalMargins()
			.withTopMarginRes(R.dimen.margin_sm)
				.model
				.setOnClickHandler(MiveRoImageViewConsumer(cardModel, 1))
                .setAttachment(ImageAttachment.create(model.cardModel.mainImageAsAsset).apply{aspectRatio=cardModel.post.mainImageAspectRatio})
				
		}
		else if (cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment)
		{
			// Otherwise the post's own attachment is shown. Corners are rounded only when the
			// attachment just set is a VideoAttachment, and a FileAttachment gets the small_file
			// string as its subtitle. That subtitle is changed on the attachment object itself,
			// outside the model's setters.
			mediaAttachmentComposite.withDefaultHorizontalMargins()
				.withTopMarginRes(R.dimen.margin_sm)
				.model
				.setAttachment(cardModel.postAttachment)
				.setHasRoundedCorners(mediaAttachmentComposite.model.attachment is VideoAttachment)
				.also { (it.attachment as? FileAttachment)?.subtitle = MNString.fromStringRes(R.string.small_file) }
			mediaAttachmentComposite.model.markDirty()
		}
		// With the flag, text comes before images. The feed adds the top spacer, the text, then
		// either a DEFAULT-style gallery for several images or the single cropped image, then any
		// video, link or file. Detail mode adds only the text and a LARGE gallery here and leaves
		// the single image and attachment to the detail block below.
		if(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS.isEnabled()) {
            if(!isDetailMode) {
				containerComponent.addChild(topBodySpacer)
				if (cardModel.postText.isNotBlank()) {
					containerComponent.addChild(bodyTextComponent)
				}
				if (cardModel.hasMultipleImages) {
                    miveRoImagesComponentWrapper.withDefaultHorizontalMargins()
							.withTopMarginRes(R.dimen.margin_sm)
                    miveRoImagesComponentWrapper.model.card = cardModel
                    miveRoImagesComponentWrapper.model.galleryStyle = MultiImageGalleryStyle.DEFAULT
                    miveRoImagesComponentWrapper.model.showMoreIndicator = true
					containerComponent.addChild(miveRoImagesComponentWrapper)
				} else if (cardModel.hasCroppedImage && !cardModel.hasVideoAttachment) {
					containerComponent.addChild(mediaAttachmentComposite)
				}
				// Sets either an image or video attachment
				 if (cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment){
					containerComponent.addChild(mediaAttachmentComposite)
				}
            }else{
				if (cardModel.postText.isNotBlank()) {
					containerComponent.addChild(bodyTextComponent)
				}
				if (cardModel.hasMultipleImages) {
					miveRoImagesComponentWrapper.withDefaultHorizontalMargins()
							.withTopMarginRes(R.dimen.margin_sm)
                    miveRoImagesComponentWrapper.model.card = cardModel
                    miveRoImagesComponentWrapper.model.galleryStyle = MultiImageGalleryStyle.LARGE
                    miveRoImagesComponentWrapper.model.showMoreIndicator = true
					containerComponent.addChild(miveRoImagesComponentWrapper)
				}
			}
		}else {
			// image and text on top/bottom
			if (cardModel.hasCroppedImage && !cardModel.hasVideoAttachment) {
				containerComponent.addChild(mediaAttachmentComposite)
			} else if (!isDetailMode) {
				containerComponent.addChild(topBodySpacer)
			}

            if (cardModel.postText.isNotBlank()) {
                containerComponent.addChild(bodyTextComponent)
            }
            // Example without the flag: a feed post with text and a link gets the top spacer, the
            // text, then the link attachment.
            if (cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment) {
                containerComponent.addChild(mediaAttachmentComposite)
            }
        }

		if (isDetailMode)
		{
            // multiple images, images at the bottom
            if(TransitionalFeatureFlag.MULTIPLE_IMAGES_ON_POSTS.isEnabled()) {
                // The single image goes after the text, and only when no gallery was added.
                // Example: a detail post with text and a video gets its text above and the video
                // here after it.
                if (!cardModel.hasMultipleImages && cardModel.hasCroppedImage && !cardModel.hasVideoAttachment) {
                    containerComponent.addChild(mediaAttachmentComposite)
                }
                // Sets either an image or video attachment
                if (cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment) {
                    containerComponent.addChild(mediaAttachmentComposite)
                }
            }
			addSpaceNameText()
			addReactionsBar(showContrastText = cardModel.hasBackgroundImage)
			addReactAndCommentActionBar()
		}
		else
		{
			addTags()

			// A weight of 1 lets the bottom spacer absorb spare height in the container, while a
			// card with a main image gets weight 0, so the spacer takes no extra room.
			bottomBodySpacer.model.weight = if (cardModel.hasMainImage()) 0f else 1f
			containerComponent.addChild(bottomBodySpacer)
			addReactionsBar(showContrastText = cardModel.hasBackgroundImage)

			// On a background image the action bar goes inside the image container; otherwise it
			// goes into the footer below it.
			if (cardModel.hasBackgroundImage && !isDetailMode)
			{
				addActionBar(containerComponent)
			}
			else
			{
				addActionBar(footerContainerComponent)
			}

			// THEME paints the main container with the space theme's button color, and the other
			// two styles use the surface color.
			when (postCard.contrastStyle)
			{
				ContrastStyle.THEME ->
				{
					mainContainerComponent.model.setBackgroundColor(
						postCard.contextSpace.theme.buttonColor
					)
				}
				ContrastStyle.ON_IMAGE -> mainContainerComponent.model.setBackgroundColor(
					MNColor.surfaceColor
				)
				ContrastStyle.DEFAULT -> mainContainerComponent.model.setBackgroundColor(MNColor.surfaceColor)
			}
		}
	}

	/** A link tapped in the post's text opens as links in the app do. */
	fun onTextLinkClicked(url: String) {
		UrlUtil.handleUrl(LinkInfo(url).url)
	}
	//endregion
}
