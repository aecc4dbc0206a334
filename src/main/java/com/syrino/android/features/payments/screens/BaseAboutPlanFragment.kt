/*
 * Builds the about screen for a plan bundle passed in the fragment arguments: a themed title bar,
 * stacked avatars, name, pitch, then price text and buy buttons picked by the kind of plan, plus
 * optional cards that subclasses add (about links, benefits, image box, price breakdown). onCreate
 * must run before onSetupComponents, because it sets selectedPlan from the bundle's default plan,
 * and every branch of the setup reads that plan. The setup replaces _priceButtonsComponent with
 * the buttons it creates, and addPriceBreakdown sets priceBreakdownDriver.
 * updatePrimaryRightAction reads both, at the end of setup and on scroll, to hide the title's buy
 * action while another buy or confirm button is on screen.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.app.navigation.Routes
import com.syrino.android.app.navigation.FragmentNavigator
import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.fragments.BaseInfoFragment

import app.compose.util.textModelWithStyle

/**
 * Base for about-plan fragments, generic over the subclass type so that BaseInfoFragment can
 * return the concrete type; subclasses supply the bundle and optional invite token through
 * ARGUMENT_BUNDLE and ARGUMENT_BUNDLE_INVITE_TOKEN.
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutPlanFragment<T : BaseAboutPlanFragment<T>> : BaseInfoFragment<T>()
{

    //region // PROPERTIES & INITIALIZERS
    protected val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this).apply {
        setCornerStyle(TitleCornerStyle.ROUNDED_TOP)
        setColorStyle(TitleColorStyle.THEME)
        setThemeContext(Network.current())
    })

    /**
     * The model is empty here; onSetupComponents fills in the avatars, the product count and, for
     * external bundles, a leading avatar.
     */
    protected val stackedAvatarComponent = StackedAvatarComponent(StackedAvatarModel()
        .setLayout(StackedAvatarLayout.HORIZONTAL)
        .setSize(StackedAvatarSize.MEDIUM)
        .setSpacing(StackedAvatarSpacing.MEDIUM)
        .setShape(SingleAvatarShape.SQUARE)
        .setSeparatorIconColor(MNColor.iconColor))
        .withTopMarginRes(R.dimen.bodyMargin)
        .withBottomMarginRes(R.dimen.bodyMargin)

    protected val nameComponent: TextComponent = TextComponent(textModelWithStyle(R.style.TextHeadingBasePrimary).apply {
        setColor(MNColor.textPrimaryColor)
    })
        .withBottomMarginRes(R.dimen.elementMarginBetween)

    protected val pitchComponent: TextComponent = TextComponent(TextModel().apply {
        styleResourceId = R.style.TextSmallLightPrimary
        setColor(MNColor.textPrimaryColor)
    })
        .withBottomMarginRes(CARD_BOTTOM_MARGIN)

    /**
     * Starts as a placeholder so that togglePriceButtons, the scroll check and the title fallback
     * always have a component to act on. It stays a placeholder when there are no plans or in the
     * lite version.
     */
    private var _priceButtonsComponent: BaseComponent<*, *> = PlaceholderComponent()

    /**
     * Stays null unless addPriceBreakdown ran; when set, the title's buy action goes through its
     * confirm click instead of onBuyButtonClicked.
     */
    private var priceBreakdownDriver : PriceBreakdownDriver? = null
    /**
     * Captured from the price breakdown model in addPriceBreakdown and exposed so that callers can
     * configure that secondary button.
     */
    var priceBreakdownSecondaryButtonModel: ButtonModel? = null

    /**
     * Hidden by default in onSetupComponents and shown, disabled, only when shouldDisableBuy
     * holds; its clicks go to the overridable onSecondaryActionClicked.
     */
    private val secondaryButtonComponent: LegacyButtonComponent =
        LegacyButtonComponent(LegacyButtonModel()).also {
            it.setStyle(LegacyButtonStyle.SECONDARY)
            it.model.setOnClickHandler { onSecondaryActionClicked() }
        }
    //endregion

    //region // GETTERS AND SETTERS

    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    /**
     * Null when no invite token argument was given; passed through unchanged to the payment flow.
     */
    val bundleInviteToken: String?
        get() = getArgumentSafe(ARGUMENT_BUNDLE_INVITE_TOKEN, null)

    /**
     * Computed from the bundle once, on first access, and cached after that, while the bundle
     * getter reads the arguments again on each call.
     */
    private val leftPlanLazy: Lazy<PlanData> = lazy {
        PaymentUtils.leftPlan(bundle)
    }

    val leftPlan: PlanData
        get() = leftPlanLazy.value

    private val rightPlanLazy: Lazy<PlanData> = lazy {
        PaymentUtils.rightPlan(bundle)
    }

    val rightPlan: PlanData
        get() = rightPlanLazy.value

    /**
     * An empty PlanData until onCreate replaces it with the bundle's default plan; when the bundle
     * has no plans it stays empty.
     */
    var selectedPlan: PlanData = PlanData()

    /**
     * Recomputed by each updatePrimaryRightAction call; true means the title's buy action is
     * hidden.
     */
    private var confirmButtonVisible: Boolean = true

    /**
     * Chooses between the two presence filter ids by whether the bundle's space has a course.
     */
    val presenceFilterID: String get() =
        space.hasCourse.iff("instructors", "hosts_moderators")

    /**
     * Every theming call and link in this class uses this space, so it follows whatever bundle the
     * arguments hold.
     */
    val space: OwnableSpace
        get() = bundle.associatedSpace

    //endregion


    //region // ABOUT CARD
    @Deprecated("TODO P&P: Remove this after PRIVACY_BREAKDOWN project.")
    fun addAboutCard(allowClick: Boolean, vararg links: AboutLinkType): ContainerComponent
    {
        // The card is titled with the space's silo name, and rows are added in the order of the
        // links argument; a type listed twice adds its row twice.
        val model = addCardedComponent(resolveString(R.string.course_header_about, space.siloName))

        for (aboutType in links)
        {
            when (aboutType)
            {
                AboutLinkType.INFO -> model.addChild(
                    LinkComponent(
                        LinkModel().apply {
                            setTitle(space.buildInfoText())
                            setThemeContext(space)
                            setLeftAvatarUrl(space.avatarUrl.get(this@BaseAboutPlanFragment))
                            setAvatarShape(SingleAvatarShape.SQUARE)
                        }
                    ).withDefaultHorizontalMargins()
                )

                // Hosts always see the member count; only non-hosts lose it when the network flag
                // is on.
                AboutLinkType.MEMBER_COUNT -> {
                    // Don't show members count if the feature flag is enabled
                    if (!User.current().isHost &&
                        Network.current().isFeatureFlagEnabled(FeatureFlag.HIDE_MEMBER_COUNT)
                    )
                        continue
                    model.addChild(
                        LinkComponent(
                            LinkModel()
                                .setLeftIconPerson()
                                .setTitle(space.buildMemberCountText())
                                .setThemeContext(space)
                                .setRightIconChevronForward()
                        ).withDefaultHorizontalMargins()
                    )
                }

                AboutLinkType.WEBSITE_URL -> {
                    // The website row needs both a non-blank URL and allowClick; without either,
                    // nothing is added for this type.
                    if (space.companyUrl.isNotBlank() && allowClick)
                    {
                        model.addChild(
                            LinkComponent(
                                (LinkModel()
                                    .setLeftIconLink()
                                    .setRightIconChevronForward()
                                    .markEnabled(allowClick) as LinkModel)
                                    .setOnClickHandler { UrlUtil.openUrl(this@BaseAboutPlanFragment, space.companyUrl) }
                                    .setThemeContext(space)
                                    .setTitle(R.string.url_title)
                            ).withDefaultHorizontalMargins()
                        )
                    }
                }

                AboutLinkType.LOCATION -> {
                    // The location flag is checked on the intermediate network, not on the current
                    // one, and a blank location adds no row.
                    if (Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.LOCATION) && space.location.isNotBlank())
                    {
                        model.addChild(
                            LinkComponent(
                                LinkModel()
                                    .setLeftIconLocation()
                                    .setTitle(space.location)
                            ).withDefaultHorizontalMargins()
                        )
                    }
                }
            }
        }

        return model
    }

    fun addBenefits(benefits: ArrayList<String>)
    {
        // An empty list adds no card at all, not even an empty benefits header.
        if (benefits.isEmpty()) return

        // Each benefit string becomes one checkmark bullet, in list order, inside a single card
        // headed by the benefits string.
        addCardedComponent(
            R.string.spaces_benefits,
            *Array(benefits.size) { i ->
                BulletTextComponent(
                    BulletTextModel()
                        .setBulletAsCheckmark16()
                        .setThemeContext(space)
                        .setText(benefits[i])
                )
                    .setStyle(BulletTextComponent.Style.HEADING_4_PRIMARY_BULLET_SPACE)
                    .withRightPaddingRes(R.dimen.bodyMargin)
            }
        )
    }

    fun addImageBox(imageUrl: String, headerVideoData: HeaderVideoData = HeaderVideoData())
    {
        // A blank URL adds nothing, so a video with no thumbnail image is not shown either.
        if (imageUrl.isBlank()) return

        // Any non-empty header video turns the box into a video tile; a tap then launches the
        // video instead of the full-screen image dialog.
        val isVideo = !headerVideoData.isEmpty()

        ImageBoxComponent(ImageBoxModel().apply {
            setIsVideo(isVideo)
            setImageUrl(imageUrl)
            // The box hides itself when the image fails to load.
            setHiddenOnImageLoadFailure()
            setOnClickHandler {
                if (isVideo)
                    VideoManager.launch(this@BaseAboutPlanFragment, VideoSource.createFromHeader(headerVideoData))
                else
                    ViewImageDialog.createUsingUrl(imageUrl).show()
            }
        })
            .withTopMarginRes(R.dimen.spaceAboutImageMarginTop)
            .withLeftMarginRes(R.dimen.elementMarginBetween)
            .withRightMarginRes(R.dimen.elementMarginBetween)
            .let { addBodyComponent(it) }
    }

    @CallSuper
    open fun addPriceBreakdown(bundle: BundleData, plan: PlanData)
    {
        // A bundle without plans gets no breakdown, so priceBreakdownDriver stays null and the
        // title keeps its fallback action.
        if (bundle.hasPlans().not()) return

        val priceBreakdownModel = PriceBreakdownModel()
            .also { priceBreakdownSecondaryButtonModel = it.secondaryButtonModel }

        val priceBreakdownComposite = PriceBreakdownComposite(priceBreakdownModel)
            .apply { withTopMarginRes(R.dimen.elementMarginBetween) }

        // The plan argument only seeds the payload; confirm clicks buy whatever selectedPlan holds
        // at click time, and toggles re-run the title visibility check.
        priceBreakdownDriver = PriceBreakdownDriver(
            priceBreakdownComposite,
            PriceBreakdownPayload.create(bundle, plan),
            false
        )
            .setOnConfirmClickListener {
                onBuyButtonClicked(priceBreakdownComposite.model, selectedPlan)
            }
            .setOnToggleListener {
                updatePrimaryRightAction()
            }

        addBodyComponent(priceBreakdownComposite)
    }
    //endregion

    //region // SHARED BASE METHODS

    fun createPlanBuyButton(planId: PlanData): LegacyButtonComponent
    {
        // The click passes along the clicked button's own model, so onBuyButtonClicked marks that
        // button busy. The analytics model is null outside external onboarding.
        return createBuyButton(PaymentUtils.getBuyButtonText(bundle, planId)) { onBuyButtonClicked(it, planId) }
            .also { it.model.clickAnalyticsEventModel = buildSelectPlanAnalytics(planId.id) }
    }

    fun isAlreadyPurchased(): Boolean
    {
        // False when no user is signed in, so a signed-out visitor never counts as having bought
        // the bundle.
        return User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)
    }

    /**
     * True when signed out, or when the space is a Network other than the current one; a space
     * that is not a Network never counts as outside.
     */
    fun isOutsideOfNetwork(): Boolean =
        !User.hasCurrent() || space is Network && space.id != Network.current().id

    private fun createBuyButton(buttonText: MNString, onClickHandler: MNConsumer<BaseComponentModel<*>>): LegacyButtonComponent
    {
        // Every buy button shares the fill style and the space theme; only the text and click
        // action differ.
        return LegacyButtonComponent(LegacyButtonModel().apply {
            setTitle(buttonText)
            setOnClickHandler { onClickHandler.accept(it) }
            setThemeContext(space)
        })
            .apply { setStyle(LegacyButtonStyle.FILL_SPACE) }
    }

    private fun createPriceComponent(priceModel: PriceModel, onClick: MNConsumer<BaseComponentModel<*>>): PriceComponent
    {
        // The passed PriceModel is changed in place with the space theme and click handler before
        // it is wrapped.
        return PriceComponent(priceModel.apply {
            setThemeContext(space)
            setOnClickHandler { onClick.accept(it) }
        })
            .apply {
                withBottomMarginRes(R.dimen.elementMarginBetween)
                setStyle(PriceComponent.Style.SPACE)
            }
    }
    //endregion

    open fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)
    {
        // Marks the clicked component busy, then starts the payment flow in the view lifecycle's
        // scope, so coroutines started in that scope are cancelled when the view is destroyed. The
        // completion callback does nothing here; subclasses can override this method.
        model.markBusy()
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        PaymentController.beginPaymentFlow(
            this,
            lifecycleScope,
            bundle,
            plan,
            bundleInviteToken,
        ) {}
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Only bundles with plans get a default plan, and only unpaid plans get a scroll listener,
        // so for paid plans the title action is checked only once, at the end of setup.
        if (bundle.hasPlans()) {
            selectedPlan = bundle.defaultPlan

            if (selectedPlan.isNotPaid) {
                setScrollListener { updatePrimaryRightAction() }
            }
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // True when the user has no pending bundle and the plan is paid. For example, a paid plan
        // with a pending bundle gives false, so the title buy action can still appear.
        val isNotAllowed = !User.current().hasPendingBundle(bundle.id) && !selectedPlan.isNotPaid

        if (bundle.hasPlans() &&
            !User.current().hasAcquiredBundle(bundle.id) &&
            !isLiteVersion &&
            !isNotAllowed
        ) {
            // Shown only when the bundle has plans, is not yet acquired, this is not the lite
            // version and isNotAllowed is false. The action prefers the price breakdown's confirm
            // and otherwise buys selectedPlan through the price buttons' model.
            titleComponent.model.setPrimaryRightButton(
                PaymentUtils.getBuyButtonShort(bundle, selectedPlan).withUpperCase()
            ) { priceBreakdownDriver?.onConfirmClick() ?: onBuyButtonClicked(_priceButtonsComponent.model, selectedPlan) }
        } else {
            titleComponent.model.clearPrimaryRight()
        }
        titleComponent.attachToFragment(this)
        // Re-themes the title to the bundle's space after attaching, replacing the network theme
        // set at construction.
        titleComponent.model.setColorStyle(TitleColorStyle.THEME).setThemeContext(space)

        // Avatars;
        val originalAvatarUrls = bundle.avatarUrls
        // One avatar per URL in the bundle, each with a surface border; the capacity avoids
        // regrowing the list.
        val avatars = ArrayList<AvatarItem>(originalAvatarUrls.size)
        for (urlString in originalAvatarUrls)
        {
            avatars += AvatarUrlItem(urlString, StackedAvatarBorderStyle.SURFACE)
        }

        stackedAvatarComponent.model.apply {
            setAvatars(avatars)
            // The displayed count comes from the bundle's total product count, not from the number
            // of avatar URLs.
            setOriginalAvatarCount(bundle.totalProductCount)

            if (bundle.isExternalBundle)
            {
                setLeadingAvatar(space.avatarUrl.get(this@BaseAboutPlanFragment))
            }

        }
        addHeroComponent(stackedAvatarComponent)

        // Name;
        nameComponent.model.setText(MNString.fromString(bundle.name))
        addHeroComponent(nameComponent)

        // Pitch;
        pitchComponent.model.apply {
            setHtmlText(true)
            setText(MNString.fromString(bundle.pitch))
        }
        addHeroComponent(pitchComponent)

        // For paid plans, adds two lines in the theme's link color. Each is built from a format
        // string resource with a lower-cased argument, and that argument differs between one-time
        // and recurring plans.
        if (selectedPlan.isPaid) {
            val alreadyHaveTheLookTextModel = textModelWithStyle(R.style.TextHeadingBasePrimary).apply {
                setColor(bundle.associatedSpace.theme.linkColor)
                setText(MNString.fromStringRes(
                    2131886900,
                    MNString.fromStringRes(
                        if (selectedPlan.isOneTimePurchase) 2131886294 else 2131888297
                    ).withLowerCase()
                ))
            }
            addHeroComponent(TextComponent(alreadyHaveTheLookTextModel))

            val planDescription = textModelWithStyle(R.style.TextLabelRegularPrimary).apply {
                setColor(bundle.associatedSpace.theme.linkColor)
                setText(MNString.fromStringRes(
                    2131886345,
                    MNString.fromStringRes(
                        if (selectedPlan.isOneTimePurchase) 2131886294 else 2131888297
                    ).withLowerCase()
                ))
            }
            addHeroComponent(TextComponent(planDescription))
        }

        // A paid plan goes on to its price and buy buttons below, as an unpaid one does.
        if (selectedPlan.isTokenGated) {
            // A token-gated plan shows a label and its price-with-interval text, and in the full
            // version one buy button for leftPlan. The scroll check always treats it as having a
            // visible confirm, so the title action stays hidden.
            val labelModel = textModelWithStyle(R.style.TextLabelSemiBoldPrimary).apply {
                setColor(MNColor.textPrimaryColor)
                setText(MNString.fromStringRes(R.string.token_gated_title))
            }

            addHeroComponent(TextComponent(labelModel))

            val priceModel = textModelWithStyle(2131952267).apply {
                setColor(bundle.associatedSpace.theme.linkColor)
                setText(selectedPlan.buildPriceAmountWithIntervalText())
            }

            addHeroComponent(TextComponent(priceModel))

            if (!isLiteVersion) {
                _priceButtonsComponent = createPlanBuyButton(leftPlan)
                addHeroComponent(_priceButtonsComponent)
            }
        } else if (bundle.hasPlans().not()) {
            // A bundle with no plans gets only a disabled grey join-free button;
            // _priceButtonsComponent stays a placeholder, so toggling the price buttons has no
            // visible effect.
            LegacyButtonComponent(LegacyButtonModel())
                .apply {
                    setStyle(LegacyButtonStyle.FILL_GREY_8)
                    withBottomMarginRes(R.dimen.elementMarginBetween)
                    model.setTitle(R.string.spaces_pricing_button_join_free)
                    model.markDisabled()
                }
                .let { addHeroComponent(it) }
        } else if (bundle.isNonpaid) {
            // A non-paid bundle buys leftPlan through a single button.
            val plan = leftPlan

            if (isLiteVersion.not()) {
                _priceButtonsComponent = createPlanBuyButton(plan)
                addHeroComponent(_priceButtonsComponent)

                if (bundle.isInternalBundle) {
                    // For internal bundles the button stays busy while the user refreshes. On
                    // success the label is rebuilt and, if the bundle turns out to be purchased,
                    // the button is hidden and the disabled already-in-space button is shown. On
                    // error the button is re-enabled.
                    _priceButtonsComponent.model.markBusy()

                    User.current().refresh(
                        FragmentNavigator.subscriptionHandler,
                        onSuccess = {
                            (_priceButtonsComponent.model as LegacyButtonModel)
                                .setTitle(PaymentUtils.getBuyButtonText(bundle, plan))
                            if (shouldDisableBuy()) {
                                togglePriceButtons(false)
                                setSecondaryButton(R.string.space_info_already_in_space, LegacyButtonStyle.DISABLED)
                            }
                        },
                        onError = { _priceButtonsComponent.model.markEnabled(true) }
                    )
                }
            }
        } else if (bundle.isSinglePlan.not() && selectedPlan.isNotPaid.not()) {
            // has multiple plans
            var priceSaveTooltip: BaseComponent<TooltipComponent, TooltipModel>? = null

            if (bundle.hasAnnualDiscount()) {
                val tooltip = TooltipComponent(
                    TooltipModel.createPriceSave(bundle.annualDiscountPercent)
                )
                // The discount tooltip starts invisible and is shown only once the price row below
                // finishes rendering, so it appears together with the prices.
                tooltip.model.invisible()
                priceSaveTooltip = tooltip
                addHeroComponent(tooltip)
            }

            // Both price tiles are display-only: their click handlers do nothing, and buying goes
            // through the buttons below.
            HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                .setLeftComponent(createPriceComponent(
                    PriceModel.createFromPlan(leftPlan)
                        .setFontWeight(FontWeights.ExtraBold),
                    {}
                ).withRightMarginRes(R.dimen.elementMarginBetween))
                .setRightComponent(createPriceComponent(
                    PriceModel.createFromPlan(rightPlan)
                        .setFontWeight(FontWeights.ExtraBold),
                    {}
                ).withLeftMarginRes(R.dimen.elementMarginBetween))
                .setOnRenderComplete { priceSaveTooltip?.model?.show() }
                .also { addHeroComponent(it) }

            if (!isLiteVersion) {
                // The container becomes _priceButtonsComponent, so togglePriceButtons hides both
                // buttons at once and the scroll check measures the pair. Each button buys its own
                // plan and carries its own select-plan analytics.
                _priceButtonsComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                    .setLeftComponent(createBuyButton(PaymentUtils.getBuyButtonText(bundle, leftPlan)) { onBuyButtonClicked(it, leftPlan) }
                        .withRightMarginRes(R.dimen.elementMarginBetween)
                        .also {
                            (it.model as LegacyButtonModel).clickAnalyticsEventModel = buildSelectPlanAnalytics(leftPlan.id)
                        })
                    .setRightComponent(createBuyButton(PaymentUtils.getBuyButtonText(bundle, rightPlan)) { onBuyButtonClicked(it, rightPlan) }
                        .withLeftMarginRes(R.dimen.elementMarginBetween)
                        .also {
                            (it.model as LegacyButtonModel).clickAnalyticsEventModel = buildSelectPlanAnalytics(rightPlan.id)
                        })
                addHeroComponent(_priceButtonsComponent)
            }
        } else {
            // single plan, or the selected plan is not paid
            val plan = leftPlan

            // show single plan price
            addHeroComponent(createPriceComponent(
                PriceModel.createFromPlan(plan)
                    .setFontWeight(FontWeights.ExtraBold),
                {}
            ))

            // The single-plan button refreshes the user only when external onboarding is inactive,
            // using the same busy, relabel and disable sequence as the non-paid branch.
            if (!isLiteVersion) {
                _priceButtonsComponent = createPlanBuyButton(plan)
                addHeroComponent(_priceButtonsComponent)

                if (!ExternalOnboarding.isActive()) {
                    _priceButtonsComponent.model.markBusy()

                    User.current().refresh(
                        FragmentNavigator.subscriptionHandler,
                        onSuccess = {
                            (_priceButtonsComponent.model as LegacyButtonModel)
                                .setTitle(PaymentUtils.getBuyButtonText(bundle, plan))
                            if (shouldDisableBuy()) {
                                togglePriceButtons(false)
                                setSecondaryButton(R.string.space_info_already_in_space, LegacyButtonStyle.DISABLED)
                            }
                        },
                        onError = { _priceButtonsComponent.model.markEnabled(true) }
                    )
                }
            }
        }

        // Checked right away against the cached user, so a purchased bundle shows the disabled
        // already-in-space button even before any refresh finishes; otherwise the secondary button
        // is removed from the layout.
        if (!isLiteVersion) {
            // add secondary button
            addHeroComponent(secondaryButtonComponent)
            if (shouldDisableBuy()) {
                togglePriceButtons(false)
                setSecondaryButton(R.string.space_info_already_in_space, LegacyButtonStyle.DISABLED)
            } else {
                secondaryButtonComponent.model.gone()
            }
        }

        // Gives the title action its first visibility; later calls come from scrolling or from
        // price breakdown toggles.
        updatePrimaryRightAction()
    }

    open fun onSecondaryActionClicked()
    {
        // this can be replaced by subclasses if needed
        if (this.isAlreadyPurchased().not()) {
            // Once the bundle is purchased, a click does nothing; otherwise it opens the space's
            // about popup.
            ContentController.selectSpaceForAboutPopup(space).go()
        }
    }

    fun setSecondaryButton(@StringRes textResourceId: Int, style: LegacyButtonStyle)
    {
        // The theme is set before the title so that the text takes the space's styling.
        secondaryButtonComponent.model.run {
            setThemeContext(space).setTitle(textResourceId)
        }
        secondaryButtonComponent.setStyle(style)
        // Showing and then marking the model dirty makes the button re-render with the new title
        // and style.
        toggleSecondaryButton(true)
        secondaryButtonComponent.model.markDirty()
    }

    fun shouldDisableBuy(): Boolean
    {
        // True only for a signed-in user inside the space's network who already owns the bundle; a
        // signed-out user gives false, because isOutsideOfNetwork is true.
        return !isOutsideOfNetwork() && isAlreadyPurchased()
    }

    fun togglePriceButtons(show: Boolean)
    {
        // Uses gone rather than invisible, so hidden buttons take no layout space.
        _priceButtonsComponent.run {
            model.toggleGone(!show)
        }
    }

    fun toggleSecondaryButton(show: Boolean)
    {
        secondaryButtonComponent.run {
            (this.model as LegacyButtonModel).toggleGone(!show)
        }
    }

    /* ---------------------------------------
         Start of auto-scrolling components
     ---------------------------------------*/

    // Hides the title's buy action while a buy or confirm button is already on screen.
    private fun updatePrimaryRightAction(){
        // True when the plan is token gated, when the price buttons are within the scroll bounds,
        // or when the breakdown's confirm button is. With no driver, the last check is false
        // instead of null.
        confirmButtonVisible = selectedPlan.isTokenGated || isWithinScrollBounds(_priceButtonsComponent) ||
                priceBreakdownDriver?.isConfirmButtonWithinScrollBounds(this) == true

        // Toggles the title's primary right action by its item id: it is gone while
        // confirmButtonVisible is true.
        titleComponent.model.toggleRightItemGone(
            "ID:Primary_Right_Action",
            confirmButtonVisible
        )
    }
    /* ---------------------------------------
         End of auto-scrolling components
     ---------------------------------------*/

    companion object {
        // ARGUMENTS
        const val ARGUMENT_BUNDLE = "bundle"
        /**
         * Key for the optional invite token forwarded to PaymentController.beginPaymentFlow.
         */
        const val ARGUMENT_BUNDLE_INVITE_TOKEN = "bundle_invite_token"

        // COMPANION CONSTANTS
        const val CARD_BOTTOM_MARGIN = R.dimen.margin_16
        const val MAX_PRODUCTS_COUNT = 6


        /**
         * Returns null outside external onboarding, so plan buy buttons carry no click analytics
         * there. Otherwise it logs a select-plan event from the member funnel, with the plan id as
         * a string target.
         */
        private fun buildSelectPlanAnalytics(objectId: Long): ClickAnalyticsEventModel? {
            return if (ExternalOnboarding.isActive()) {
                // Logged from the member funnel, with the chosen plan as the target.
                ClickAnalyticsEventModel(
                    ClickEvent.SELECT_PLAN,
                    objectType = ObjectType.MEMBER_FUNNEL,
                    targetType = ObjectType.FINANCE_PAYMENTS_PLAN,
                    targetId = objectId.toString()
                ).apply {
                    // The uuid and intermediate network visitor id are attached only when an
                    // intermediate network exists.
                    if (Network.hasIntermediate()) {
                        withUuidAndIntermediateNetworkVisitorId()
                    }
                }
            } else null
        }
    }
}
