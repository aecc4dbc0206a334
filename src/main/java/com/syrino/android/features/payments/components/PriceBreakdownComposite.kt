/*
 * Builds a pricing section from a PriceBreakdownModel. It has a card that lists the price entries,
 * an optional tax row and the amount-due rows. Below the card is an action area with a purchase
 * button, a secondary button, an optional signed-in account row, a footnote and, on the
 * confirmation page, terms text. onSetupComponents attaches the card (skipped for nonpaid bundles)
 * and the action container once. Each onPopulateView clears both containers and rebuilds their
 * children from the model, creating a new purchaseButton each time. Chainable setters store the
 * listeners and the tax-busy flag, which the next populate reads.
 */
package com.syrino.android.features.payments.components

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import app.actions7.PriceBreakdownClickHandler
import app.actions7.PriceEntryClickHandler
import app.consumers2.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildTermsWithLinks
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.views.BadgeView
import app.compose.util.textModelWithStyle

/**
 * A modular price component that will dynamically render data points of price entries
 * Breaks down to a card that houses pricing entries and pricing summaries
 * along with a primary and a secondary button
 */
class PriceBreakdownComposite(model: PriceBreakdownModel) : BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    /**
     * Text style and margin resource ids shared by every row built in onPopulateView;
     * defaultMarginRes also feeds the width test that decides whether a price wraps.
     */
    companion object {
        @StyleRes private val headerStyle = R.style.Text_H2
        @StyleRes private val subtitleStyle = R.style.Text_Label
        @StyleRes private val titleStyle = R.style.Text_Label
        @StyleRes private val priceStyle = R.style.Text_H3
        @StyleRes private val moreFeaturesStyle = R.style.Text_Label
        @StyleRes private val dueStyle = R.style.Text_H3
        @StyleRes private val dueLaterStyle = R.style.Text_Label
        @DimenRes private val defaultMarginRes = R.dimen.margin_lg
    }

    /**
     * Stored by setOnSwitchToggleListener; its consumer receives this composite and a Boolean.
     */
    private var switchToggleListener: MNBiConsumer<PriceBreakdownComposite, Boolean>? = null
    /**
     * Internal visibility lets other code in the same module read this listener, which is set
     * through setOnSeeMoreClickListener.
     */
    internal var seeMoreClickListener: MNConsumer<PriceBreakdownComposite>? = null
    internal var buttonClickListener: MNConsumer<PriceBreakdownComposite>? = null
    /**
     * Read only while onPopulateView builds the tax row, so a change through
     * setIsTaxBeingCalculated shows on the next populate.
     */
    private var isTaxBeingCalculated: Boolean = false

    /**
     * Created once per composite and reused across populates; onPopulateView clears its children
     * first so rows from an earlier pass are not kept.
     */
    private val cardContainer = ContainerComponent.createCard()
    private val actionContainer = ContainerComponent.create()
    /**
     * Assigned anew on every onPopulateView; onShowSpinner and isConfirmButtonWithinScrollBounds
     * throw UninitializedPropertyAccessException if called before the first populate.
     */
    private lateinit var purchaseButton: ButtonComponent

    /**
     * Empty: everything visible comes from the child containers attached in onSetupComponents.
     */
    override fun onRenderLayout() {}

    /**
     * Spinner state is shown as the busy state of the purchase button's model, not as a separate
     * view.
     */
    override fun onShowSpinner(isVisible: Boolean) {
        purchaseButton.model.markBusy(isVisible)
    }

    /**
     * Attaches the card (when the bundle is paid) before the action container; both stay attached
     * and only their children are replaced on each populate.
     */
    override fun onSetupComponents() {
        // Nonpaid bundles have no price card
        if (!model.isNonpaidBundle) {
            cardContainer.withHorizontalMarginsRes(R.dimen.margin_2xl)
            addComponent(cardContainer)
        }
        actionContainer.apply {
            withTopPaddingRes(R.dimen.padding_xl)
            withBottomPaddingRes(R.dimen.margin_xxl)
            withHorizontalMarginsRes(R.dimen.margin_2xl)
        }
        addComponent(actionContainer)
    }

    /**
     * Formats an amount through LocaleUtil.formatCurrency, using the model's currency and sub-unit
     * with a fixed true flag, then resolves it with get(this). Entry and tax prices pass false for
     * omitCurrenyCode; the due-today and due-later totals pass true.
     */
    private fun formatPrice(price: Int, omitCurrenyCode: Boolean): String {
        return LocaleUtil.formatCurrency(
            model.priceCurrency,
            price,
            true,
            omitCurrenyCode,
            model.priceCurrencySubUnit
        ).get(this)
    }

    /**
     * Lets the hosting fragment test whether the current purchase button lies inside its scroll
     * bounds; needs a prior populate so purchaseButton is set.
     */
    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment) = fragment.isWithinScrollBounds(purchaseButton)

    override fun onPopulateView() {
        // Without this clear, each populate would append a second copy of every row to the reused
        // card.
        cardContainer.clearChildren()
        cardContainer.model.apply {
            setSurfaceColor(false)
        }

        // Container for the interval toggle and discount tooltip
        val couponContainer = ContainerComponent(ContainerModel()).apply {
            // If the bundle only has a single interval, no need to show toggle
            if (this@PriceBreakdownComposite.model.hasMultipleIntervals()) {
                // The tooltip is only built when there are several intervals. intervalToggle!!
                // relies on hasMultipleIntervals meaning it is non-null; otherwise this throws.
                // The tooltip joins the container only with an annual discount, and its model is
                // made invisible either way.
                TooltipComponent(
                    TooltipModel.createPriceSaveToggle(
                        this@PriceBreakdownComposite.model.intervalToggle!!,
                        this@PriceBreakdownComposite.model.annualDiscount
                    )
                ).also { toggleTooltip ->
                    if (this@PriceBreakdownComposite.model.hasAnnualDiscount()) {
                        addChild(toggleTooltip)
                    }
                    toggleTooltip.model.invisible()
                }
            }
        }

        // Holds the header title, then one block per price entry, then the optional tax row, in
        // that order.
        val headerContainer = ContainerComponent(ContainerModel()).apply {
            // Header
            TextComponent(
                TextModel().apply{
                    styleResourceId = headerStyle
                    color = MNColor.textPrimaryColor
                    text = this@PriceBreakdownComposite.model.headerTitle
                }
            ).apply {
                withMarginsRes(defaultMarginRes)
            }.also { headerTitle ->
                addChild(headerTitle)
            }

            if (this@PriceBreakdownComposite.model.hasPriceEntries()) {
                for(priceEntry in this@PriceBreakdownComposite.model.priceEntries) {
                    // A text price, when present, replaces the formatted numeric price for that
                    // entry.
                    val priceDisplay = if (priceEntry.hasTextPrice())
                        priceEntry.textPrice
                    else
                        formatPrice(priceEntry.price, false)

                    val actualPriceStyle = priceEntry.priceStyle ?: priceStyle
                    // A price wraps below its label when its measured width is over half of the
                    // screen width minus two default margins. For example, with width 1080 and
                    // margin 48, the limit is (1080 − 96) / 2 = 492, so a price measuring 500
                    // wraps and one measuring 400 stays beside the label.
                    val shouldWrap = priceDisplay.measureTextForStyle(actualPriceStyle) > (Config.screenWidthDeprecated - this@PriceBreakdownComposite.resolveDimen(defaultMarginRes) * 2) / 2f

                    // Declared var because, when the price fits, it is replaced by a split
                    // container holding both label and value.
                    var priceLabelComponent: BaseComponent<*, *> = TextComponent(
                        textModelWithStyle(titleStyle).apply {
                            color = MNColor.textPrimaryColor
                            text = priceEntry.title
                            // The label gets index 0 and the value index 1, so the handler can
                            // tell which side of the entry was tapped.
                            onClickHandler = PriceEntryClickHandler(priceEntry, 0)
                        }
                    )

                    val priceValueComponent = TextComponent(
                        textModelWithStyle(actualPriceStyle).apply {
                            color = when {
                                // The theme's link color wins when the entry asks for it;
                                // otherwise the entry's own price color, falling back to the
                                // primary text color.
                                priceEntry.useThemeLinkForPriceColor -> Network.intermediate(true).theme.linkColor
                                else -> priceEntry.priceColor ?: MNColor.textPrimaryColor
                            }
                            horizontalAnchor = HorizontalAlignment.RIGHT
                            text = MNString.fromString(priceDisplay)
                            onClickHandler = PriceEntryClickHandler(priceEntry, 1)
                        }
                    ).withLeftMarginRes(defaultMarginRes)

                    if (!shouldWrap)
                        // In the fitting case the label sits left and the value right in a
                        // two-column split, and the variable now points at that split so one
                        // addChild below adds both.
                        priceLabelComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2))
                            .setLeftComponent(priceLabelComponent)
                            .setRightComponent(priceValueComponent)

                    // In the wrap case only the label is added here; the value is added last in
                    // this entry's block, after the divider, badge, subtitle and features.
                    addChild(priceLabelComponent.withMarginsRes(R.dimen.margin_md))
                    addChild(DividerComponent.separator(MNColor.borderColor, true)
                        .withHorizontalPaddingRes(R.dimen.padding_sm))

                    if (priceEntry.hasBadge()) {
                        // BadgeView needs rootView.context, so rootView must be available whenever
                        // the view is populated.
                        addChild(ViewComponent(BadgeView(this@PriceBreakdownComposite.rootView.context).apply {
                            setBadgeModel(priceEntry.badge)
                        }))
                    }

                    if (priceEntry.hasSubTitle()) {
                        addChild(TextComponent(
                            TextModel().apply {
                                styleResourceId = subtitleStyle
                                color = MNColor.textTertiaryColor
                                text = priceEntry.subTitle
                            }))
                    }

                    if (priceEntry.hasFeaturesList()) {
                        // The features container is added to the header before its bullets are
                        // filled in, so it keeps its place right after the subtitle.
                        ContainerComponent(ContainerModel())
                            .withLeftPaddingRes(R.dimen.spacing_16)
                            .also { featuresContainer ->
                                addChild(featuresContainer)
                            }.apply {
                                for (feature in priceEntry.featureList) {
                                    addChild(BulletTextComponent(BulletTextModel()
                                        .setBulletAsDot()
                                        .setText(feature))
                                            .setStyle(BulletTextComponent.Style.BODY_PRIMARY)
                                    )
                                }

                                if (priceEntry.hasMoreFeatures()) {
                                    addChild(TextComponent(
                                        TextModel().apply {
                                            styleResourceId = moreFeaturesStyle
                                            color = MNColor.textTertiaryColor
                                            // moreFeatureCount!! assumes hasMoreFeatures implies a
                                            // non-null count; the count is passed as the string
                                            // resource's format argument.
                                            text = MNString.fromStringRes(R.string.general_more_menu_option, priceEntry.moreFeatureCount!!)
                                            // The "more" text shares PriceBreakdownClickHandler
                                            // with the buttons, passing this composite and index
                                            // 0.
                                            onClickHandler = PriceBreakdownClickHandler(
                                                this@PriceBreakdownComposite,
                                                0
                                            )
                                        }).withTopMarginRes(R.dimen.margin_md)
                                        .withLeftPaddingRes(R.dimen.spacing_16))
                                }
                            }
                    }

                    // Wrapped prices go under the entry's other rows, with a small top margin.
                    if (shouldWrap) {
                        addChild(priceValueComponent.withTopMarginRes(R.dimen.margin_xs))
                    }
                }
            }

            // The tax row appears only when the model says tax must be calculated.
            if (this@PriceBreakdownComposite.model.isTaxCalculationRequired) {
                // The model's own tax label is used only once tax is calculated and the label is
                // not blank; otherwise the generic taxes string is shown.
                val taxLabel = if (this@PriceBreakdownComposite.model.isTaxCalculated && !this@PriceBreakdownComposite.model.taxLabel.isBlank())
                    MNString.fromString(this@PriceBreakdownComposite.model.taxLabel)
                else
                    MNString.fromStringRes(R.string.upgrade_total_taxes_label)

                // Three cases: calculated tax shows model.tax, an uncalculated confirmation page
                // shows a formatted 0, and any other uncalculated case shows the unknown-state
                // string.
                val taxValue = if (this@PriceBreakdownComposite.model.isTaxCalculated)
                    MNString.fromString(formatPrice(this@PriceBreakdownComposite.model.tax, false))
                else {
                    if (this@PriceBreakdownComposite.model.isConfirmationPage)
                        MNString.fromString(formatPrice(0, false))
                    else
                        MNString.fromStringRes(R.string.upgrade_total_taxes_unknown_state)
                }

                val useDefaultTextColor = MNColor.textPrimaryColor

                val taxLabelComponent = TextComponent(textModelWithStyle(titleStyle).apply {
                    color = useDefaultTextColor
                    text = taxLabel
                })
                val taxValueComponent = TextComponent(TextModel().apply {
                    styleResourceId = priceStyle
                    color = useDefaultTextColor
                    horizontalAnchor = HorizontalAlignment.RIGHT
                    text = taxValue
                }).withLeftMarginRes(defaultMarginRes)

                val taxContainer = HorizontalSplitContainerComponent(
                    HorizontalSplitContainerModel()
                        .setColumnWidth(2)
                ).setLeftComponent(taxLabelComponent)
                    .setRightComponent(taxValueComponent)
                    .withMarginsRes(R.dimen.margin_md)

                // Both halves of the tax row are marked busy, not just the value, while the flag
                // is set.
                if(isTaxBeingCalculated) {
                    taxLabelComponent.model.markBusy()
                    taxValueComponent.model.markBusy()
                }

                addChild(taxContainer)
            }
        }

        // Card order: discount and toggle container, header with entries and tax, divider, then
        // either the due block or a spacer.
        cardContainer.addChild(couponContainer)
        cardContainer.addChild(headerContainer)
        cardContainer.addChild(DividerComponent.separator(MNColor.borderColor, true)
            .withHorizontalPaddingRes(R.dimen.padding_sm))

        // Total Payment
        if (model.isDueVisible) {
            // The due block holds the due-today row and, when present, the due-later row beneath
            // it.
            cardContainer.addChild(
                ContainerComponent(ContainerModel()).apply {
                    clearChildren()

                    HorizontalSplitContainerComponent(
                        HorizontalSplitContainerModel().apply {
                            setColumnWidth(2)
                        }
                    ).also { container ->
                        val useDefaultTextColor = MNColor.textPrimaryColor

                        // setLeftComponent returns the split container itself, so leftComponent is
                        // the container on which the right side is then set.
                        val leftComponent =
                            container.setLeftComponent(TextComponent(TextModel().apply {
                                styleResourceId = dueStyle
                                color = useDefaultTextColor
                                // A due-today amount of exactly 0 picks the free label, e.g. 0
                                // shows free and 999 shows the due label.
                                text = MNString.fromStringRes(
                                    if (this@PriceBreakdownComposite.model.priceDueToday == 0) R.string.transaction_total_free_label else R.string.transaction_total_due_label
                                )
                            }))

                        val rightComponent = TextComponent(TextModel().apply {
                            styleResourceId = dueStyle
                            color = useDefaultTextColor
                            horizontalAnchor = HorizontalAlignment.RIGHT
                            // True omits the currency code for the total, unlike entry prices.
                            text = MNString.fromString(formatPrice(this@PriceBreakdownComposite.model.priceDueToday, true))
                        }).withLeftMarginRes(defaultMarginRes)

                        leftComponent.setRightComponent(rightComponent)
                            .withMarginsRes(R.dimen.margin_md)
                    }.also {
                        addChild(it)
                    }

                    // The due-later row is only built when the model reports a later amount;
                    // resubscriptions get their own label.
                    if (this@PriceBreakdownComposite.model.hasPriceDueLater()) {
                        HorizontalSplitContainerComponent(
                            HorizontalSplitContainerModel().apply {
                                setColumnWidth(2)
                            }
                        ).also { container ->
                            val text =
                                if (this@PriceBreakdownComposite.model.isResubscription) R.string.transaction_future_total_due_label_resubscription else R.string.transaction_future_total_due_label
                            val leftComponent =
                                container.setLeftComponent(TextComponent(TextModel().apply {
                                    styleResourceId = dueLaterStyle
                                    color = MNColor.textTertiaryColor
                                    this.text = MNString.fromStringRes(text)
                                }))

                            val rightComponent = TextComponent(TextModel().apply {
                                styleResourceId = dueLaterStyle
                                color = MNColor.textTertiaryColor
                                horizontalAnchor = HorizontalAlignment.RIGHT
                                // priceDueLater!! assumes hasPriceDueLater implies a non-null
                                // value.
                                this.text = MNString.fromString(formatPrice(this@PriceBreakdownComposite.model.priceDueLater!!, true))
                            }).withLeftMarginRes(defaultMarginRes)

                            addChild(leftComponent.setRightComponent(rightComponent)
                                .withTopMarginRes(R.dimen.margin_xs))
                        }
                    }
                }
            )
        } else {
            // When the due block is hidden, a space divider keeps padding at the bottom of the
            // card.
            cardContainer.addChild(DividerComponent.spaceDivider(R.dimen.padding_xl))
        }

        actionContainer.apply {
            // Cleared so that buttons and texts from an earlier populate are not duplicated.
            clearChildren()
            // Purchase Button
            purchaseButton = ButtonComponent(this@PriceBreakdownComposite.model.purchaseButtonModel).apply {
                // The theme context comes from Network.intermediate(true), the same source used
                // for the link color and the terms text.
                model.setThemeContext(Network.intermediate(true).theme)
                model.apply {
                    buttonText = this@PriceBreakdownComposite.model.buttonText
                    onClickHandler = PriceBreakdownClickHandler(
                        this@PriceBreakdownComposite,
                        1
                    )
                }
            }
            addChild(purchaseButton)

            // Secondary Button
            addChild(
                ButtonComponent(this@PriceBreakdownComposite.model.secondaryButtonModel.apply {
                    componentStyle = ButtonSecondaryStyle(
                        ButtonSize.LARGE
                    )
                }).withTopMarginRes(R.dimen.margin_xs).apply {
                    // Index 2 lets the shared click handler tell the secondary button apart from
                    // the purchase button (1).
                    model.onClickHandler = PriceBreakdownClickHandler(
                        this@PriceBreakdownComposite,
                        2
                    )
                }
            )

            // The signed-in row needs both the model flag and a current user; without a user it is
            // skipped silently.
            if(this@PriceBreakdownComposite.model.showSignedInAsButton) {
                if(User.hasCurrent()) {
                    addChild(ExternalSignedInAsComponent(ExternalSignedInAsModel().apply {
                        componentStyle = ExternalSignedInAsOnboardingStyle()
                        email = User.current().email
                        onClickHandler = SwitchConsumer(16)
                    }).withTopPaddingRes(R.dimen.padding_xxl))
                }
            }

            addChild(TextComponent(TextModel().apply {
                // The footnote text is always added but set gone when the model has no footnote.
                toggleGone(!this@PriceBreakdownComposite.model.hasFootnote())
                text = this@PriceBreakdownComposite.model.footnote
                horizontalAnchor = HorizontalAlignment.CENTER
                styleResourceId = R.style.Text_Body3
                color = MNColor.textSecondaryColor
            }).withTopPaddingRes(R.dimen.padding_xxl))

            // Terms with links are shown only on the confirmation page, as HTML limited to four
            // lines.
            if (this@PriceBreakdownComposite.model.isConfirmationPage) {
                addChild(TextComponent(TextModel().apply {
                    htmlText = true
                    isHtmlLinkUsingThemeContext = false
                    text = Network.intermediate(true).buildTermsWithLinks()
                    maxLines = 4
                    horizontalAnchor = HorizontalAlignment.CENTER
                    styleResourceId = R.style.Text_Body3
                    color = MNColor.textSecondaryColor
                }).withTopMarginRes(R.dimen.margin_2xl))
            }
        }
    }

    /**
     * Setters return this so they can be chained while building the composite.
     */
    fun setOnSwitchToggleListener(listener: MNBiConsumer<PriceBreakdownComposite, Boolean>?): PriceBreakdownComposite {
        switchToggleListener = listener
        return this
    }

    fun setOnSeeMoreClickListener(listener: MNConsumer<PriceBreakdownComposite>?): PriceBreakdownComposite {
        seeMoreClickListener = listener
        return this
    }

    fun setOnButtonClickListener(listener: MNConsumer<PriceBreakdownComposite>?): PriceBreakdownComposite {
        buttonClickListener = listener
        return this
    }

    /**
     * Changes the model shared with the current purchase button; a new button built on the next
     * populate keeps this state.
     */
    fun setButtonEnabled(isEnabled: Boolean): PriceBreakdownComposite {
        model.purchaseButtonModel.markEnabled(isEnabled)
        return this
    }

    /**
     * Only stores the flag; the busy tax row appears on the next onPopulateView.
     */
    fun setIsTaxBeingCalculated(isBeingCalculated: Boolean): PriceBreakdownComposite {
        this.isTaxBeingCalculated = isBeingCalculated
        return this
    }
}
