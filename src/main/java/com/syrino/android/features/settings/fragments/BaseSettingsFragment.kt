/*
 * Builds settings screens out of reusable components. Subclasses call the add* helpers, and each
 * helper creates one component (or a card holding several), configures its model, appends it to
 * the fragment body and returns it so the caller can adjust margins or keep a handle. reset runs
 * from onSetupComponents, and so from refresh. It attaches the shared title, clears the body and
 * puts the hidden price container back as the first entry, so every rebuild starts from the same
 * empty state. The title helpers write into the lazily created TitleComponent and mark it dirty,
 * while the price and past-due helpers read PurchasedBundleData, SubscriptionData and the current
 * User and Network to decide which texts, buttons and avatars appear. Many helpers have an
 * overload that takes string resource IDs, resolves them and forwards them to the String version.
 */
package com.syrino.android.features.settings.fragments

import app.actions2.NavigationAction
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonWarningStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base for the Settings fragments
 * @param T: the current child class.
 */
abstract class BaseSettingsFragment<T: BaseSettingsFragment<T>> : FullComponentFragment(), DisableSpaceContext {
    /** ---------------------------------------------------------------------------------------- **/
    // region Constants
    /** ---------------------------------------------------------------------------------------- **/

    companion object {
        /**
         * Passed to setMaxItemCount for the avatar row that updatePriceSection builds, so it caps
         * how many avatars that row is set up to show.
         */
        const val MAX_PRICE_AVATARS = 5
        /**
         * Dimension resource used as the top margin of simple and tertiary buttons and as the
         * bottom margin of switch cards, so changing it moves all of them together.
         */
        const val BUTTON_PADDING = R.dimen.p_3
    }

    // endregion

    /** ---------------------------------------------------------------------------------------- **/
    // region Components
    /** ---------------------------------------------------------------------------------------- **/

    private val titleComponent: Lazy<TitleComponent> = lazy {
        // Built on first access to value; reset() is the first caller and attaches it to this
        // fragment. Tapping the title text scrolls the body back to the top (setTitle gives the
        // title that click handler).
        TitleComponent(TitleModel())
    }

    /**
     * A single price container is created for each fragment instance and reused across rebuilds.
     * reset adds it back to the body and hides it, and updatePriceSection clears and refills its
     * children in place. reset does not clear its children, so content from an earlier
     * updatePriceSection call stays in it until the next such call runs clearChildren.
     */
    private val bodyContainer: ContainerComponent = ContainerComponent(
        ContainerModel().setSurfaceColor(false)
    )
        .setStyle(ContainerComponent.Style.BOX)
        .withDefaultHorizontalPadding()
        .withTopPaddingRes(R.dimen.p_2)

    // endregion

    /** ---------------------------------------------------------------------------------------- **/
    // region Lifecycle
    /** ---------------------------------------------------------------------------------------- **/

    override fun onSetupComponents() {
        // Every rebuild in this class goes through here. A subclass override that skips calling
        // super also skips the title setup and body clearing that reset performs.
        reset()
    }

    /**
     * Returns true for every settings screen built on this base; because it is an override, a
     * subclass can still return false.
     */
    override fun isPopupNavigation(): Boolean = true

    /**
     * Builds the screen again from the current data; onSetupComponents starts by clearing it.
     */
    fun refresh() {
        // Because the whole body is rebuilt, components returned by earlier add* calls are cleared
        // from the body. Any handles to them have to be taken again from the new add* calls after
        // a refresh.
        onSetupComponents()
    }

    /**
     * setTitle wires this in as the title text's click target. reset also installs scrollToTop
     * directly on the title item, so both paths end in the same scroll.
     */
    fun onTitleTextClicked() {
        scrollToTop()
    }

    /**
     * The title is attached before the body is cleared. The price container is added right after
     * clearing, so it is always the first body component and stays hidden until updatePriceSection
     * shows it.
     */
    fun reset() {
        // Reading the lazy value means the first reset builds the TitleComponent and later resets
        // attach that same instance again. Because of the safe cast, if no center item with ID
        // "ID:Title" exists, or it is not a TextGutterModel, no click handler is installed and
        // nothing throws.
        titleComponent.value.attachToFragment(this)
        (titleComponent.value.model.getCenterItem("ID:Title") as? TextGutterModel)
            ?.setOnClickHandler { scrollToTop() }

        setBackgroundColorRes(R.color.background_secondary_alt)
        // Clearing before adding keeps bodyContainer from appearing twice when reset runs again on
        // the same fragment.
        clearBodyComponents()
        addBodyComponent(bodyContainer)
        // Hidden here so the price area shows nothing until updatePriceSection decides what to put
        // in it.
        bodyContainer.model.gone()
    }

    // endregion

    /** ---------------------------------------------------------------------------------------- **/
    // region Title
    /** ---------------------------------------------------------------------------------------- **/

    fun setTitle(title: String) {
        // The title text gets onTitleTextClicked as its click handler, and markDirty flags the
        // model so the change is redrawn. Calling this before reset builds the lazy title early,
        // but reset is still what attaches it to the fragment.
        titleComponent.value.model.setTitle(title) { onTitleTextClicked() }.markDirty()
    }

    /**
     * Resolves the resource through resolveString and forwards it, so the text is fixed at the
     * time of the call.
     */
    fun setTitle(@StringRes stringId: Int) = setTitle(resolveString(stringId))


    /**
     * Sets the primary right button of the title bar. The default handler is empty, so a caller
     * that omits onClick gets a button whose tap has no effect.
     */
    fun setTitleRightButton(
        text: String,
        onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }
    ) {
        (titleComponent.value.model)
            .setPrimaryRightButton(text, onClick)
            .markDirty()
    }

    fun setTitleRightButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }
    ) {
        setTitleRightButton(resolveString(stringId), onClick)
    }

    // endregion

    /** ---------------------------------------------------------------------------------------- **/
    // region Components
    /** ---------------------------------------------------------------------------------------- **/

    /**
     * Adds a generic text body component
     */
    fun addText(@StringRes stringId: Int): TextComponent = addText(resolveString(stringId))
    /**
     * Body text in the large body style and the tertiary color. Like every text helper here, it
     * goes through createHtmlText, so the string is treated as HTML and links do nothing unless a
     * handler is supplied.
     */
    fun addText(htmlText: String): TextComponent {
        return createHtmlText(htmlText, R.style.text_body_large, MNColor.textTertiaryColor, null)
    }

    fun addHeaderText(@StringRes stringId: Int): TextComponent = addHeaderText(resolveString(stringId))
    /**
     * Same path with the regular body style and the primary color; the two-part addSection uses
     * this for its title line.
     */
    fun addHeaderText(htmlText: String): TextComponent {
        return createHtmlText(htmlText, R.style.text_body_regular, MNColor.textPrimaryColor, null)
    }

    fun addBoldText(@StringRes stringId: Int): TextComponent = addBoldText(resolveString(stringId))
    /**
     * Same path with the medium title style and the tertiary color.
     */
    fun addBoldText(htmlText: String): TextComponent {
        return createHtmlText(htmlText, R.style.text_title_medium, MNColor.textTertiaryColor, null)
    }

    fun addWarningText(@StringRes stringId: Int): TextComponent = addWarningText(resolveString(stringId))
    /**
     * Large body style in the warning color, as plain body text without the card background that
     * addWarningBox adds.
     */
    fun addWarningText(htmlText: String): TextComponent {
        return createHtmlText(htmlText, R.style.text_body_large, MNColor.textWarningColor, null)
    }

    fun addTextWithLinkHandler(
        @StringRes htmlStringId: Int,
        onLinkClicked: MNBiConsumer<TextModel, LinkInfo>
    ): TextComponent = addTextWithLinkHandler(resolveString(htmlStringId), onLinkClicked)
    /**
     * The only text helper that passes a link handler: createHtmlText forwards each clicked link
     * to onLinkClicked together with the text model.
     */
    fun addTextWithLinkHandler(
        htmlText: String,
        onLinkClicked: MNBiConsumer<TextModel, LinkInfo>
    ): TextComponent {
        return createHtmlText(htmlText, R.style.text_body_large, MNColor.textTertiaryColor, onLinkClicked)
    }

    /**
     * Adds a regular, simple button
     */
    fun addSimpleButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent = addSimpleButton(resolveString(stringId), onClick)

    fun addSimpleButton(
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        // The two-argument form always builds a primary button.
        return addSimpleButton(true,  text, onClick)
    }
    fun addSimpleButton(
        primary: Boolean,
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent = addSimpleButton(primary, resolveString(stringId), onClick)
    fun addSimpleButton(
        primary: Boolean,
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        // The primary flag chooses between FILL_NETWORK and SECONDARY through iff. The click
        // handler and margins are applied before the finished button is appended to the body and
        // returned.
        return LegacyButtonComponent.create(text, iff(primary, LegacyButtonStyle.FILL_NETWORK, LegacyButtonStyle.SECONDARY))
            .apply { model.setOnClickHandler(onClick) }
            .withDefaultHorizontalMargins()
            .withTopMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a small, fixed width button anchored to the left
     */
    fun addLeftSmallButton(
        @StringRes textId: Int,
        styleId: LegacyButtonStyle,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent = addLeftSmallButton(resolveString(textId), styleId, onClick)

    fun addLeftSmallButton(
        text: String,
        styleId: LegacyButtonStyle,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        // No top margin is added here, unlike addSimpleButton; spacing above comes from whatever
        // precedes it.
        return LegacyButtonComponent.create(text, styleId)
            .apply {
                // The small size is set on the model, so the button takes its compact form.
                model.size = ButtonSize.SMALL
                model.setOnClickHandler(onClick)
                withDefaultHorizontalMargins()
                // The fixed width comes from the button_height_small dimension, so every small
                // left button gets that same width whatever its text.
                setAsFixedWidth(resolveDimen(R.dimen.button_height_small))
                setHorizontalAnchor(0)
            }
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a tertiary style button
     */
    fun addTertiaryStyleButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent = addTertiaryStyleButton(resolveString(stringId), onClick)

    fun addTertiaryStyleButton(
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        // Same layout as addSimpleButton, but the style is always TERTIARY.
        return LegacyButtonComponent.create(text, LegacyButtonStyle.TERTIARY)
            .apply { model.setOnClickHandler(onClick) }
            .withDefaultHorizontalMargins()
            .withTopMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a navigation button without a chevron
     */
    fun addActionButton(
        @StringRes textId: Int,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent = addActionButton(resolveString(textId), onClick)

    fun addActionButton(
        text: String,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent {
        // An empty avatar list is passed, so this settings navigation button shows text only.
        return NavigationButtonComponent.forSettings(text, ArrayList())
            .apply {
                // The hidden chevron is what separates this from addButton.
                model.showChevron = false
                model.setTitle(text)
                model.setOnClickHandler(onClick)
            }
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a settings navigation button with optional avatars and badge
     */
    fun addButton(
        text: MNString,
        avatars: ArrayList<String>? = null,
        badge: BadgeModel? = null,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent {
        // The MNString text is resolved against this fragment at build time. A null avatars
        // argument becomes an empty list because forSettings takes a non-null list.
        return NavigationButtonComponent.forSettings(text.get(this), avatars ?: arrayListOf())
            .apply {
                // A badge is written only when one is given, so a null argument leaves the model's
                // starting badge in place.
                if (badge != null) {
                    model.badge = badge
                }

                // The handler receives the NavigationButtonModel; the default onClick does
                // nothing.
                model.setOnClickHandler(onClick)
            }
            .also { addBodyComponent(it) }
    }


    fun addSwitchBox(
        @DrawableRes icon: Int,
        @StringRes titleResourceId: Int,
        @StringRes descriptionResourceId: Int,
        toggled: Boolean,
        onToggled: MNBiConsumer<in SettingsSwitchCardModel, in Boolean>
    ): SettingsSwitchCardComponent {
        // The card's handler forwards the model and its isToggled value as read when the click
        // runs. Callers get the state the model reports at that moment, not the toggled argument
        // given here.
        return SettingsSwitchCardComponent(
            SettingsSwitchCardModel()
                .setIcon(icon)
                .setTitle(titleResourceId)
                .setDescription(descriptionResourceId)
                .setToggled(toggled)
                .setOnClickHandler { model -> onToggled.accept(model, model.isToggled) }
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }
    }

    fun addLabeledSwitch(
        title: String,
        description: String,
        toggled: Boolean,
        onToggled: MNBiConsumer<in SettingsSwitchModel, in Boolean>
    ): SettingsSwitchComponent {
        // Works like addSwitchBox with title and description strings, but adds no margins of its
        // own.
        return SettingsSwitchComponent(
            SettingsSwitchModel()
                .setTitle(title)
                .setDescription(description)
                .setToggled(toggled)
                .setOnClickHandler { model -> onToggled.accept(model, model.isToggled) }
        )
            .also { addBodyComponent(it) }
    }

    /**
     * A warning colored text box
     */
    fun addWarningBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent {
        // Resolves each resource ID in order and forwards to the String overload. For example, two
        // IDs become two strings, then two ActionWithTitle entries, then two text lines in one
        // card.
        return addWarningBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    }

    /**
     * A warning colored text box
     */
    fun addWarningBox(largeFont: Boolean, vararg text: String): ContainerComponent {
        // Each string is wrapped in an ActionWithTitle built from the text alone, so those lines
        // run whatever default action that type carries.
        val textItems = text
            .map { ActionWithTitle(it) }
            .toTypedArray()
        return addWarningBox(largeFont, *textItems)
    }

    /**
     * A warning colored text box whose lines run their actions when clicked
     */
    fun addWarningBox(largeFont: Boolean, vararg actions: ActionWithTitle): ContainerComponent {
        // One warning-colored card holds one TextComponent per action, in argument order. With no
        // actions, the empty card is still added to the body.
        return ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                actions.forEach { actionTitle ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                // largeFont picks text_body_large, otherwise text_body_small, and
                                // the line uses the secondary text color on the warning
                                // background.
                                text = actionTitle.title
                                color = MNColor.textSecondaryColor
                                styleResourceId = R.style.text_title_medium
                                styleResourceId = if (largeFont) R.style.text_body_large else R.style.text_body_small
                                // Every line gets a click handler; an action left at its
                                // default makes a tap do nothing.
                                setOnClickHandler { actionTitle.action.run() }
                            }
                        )
                    )
                }
            }
            .also { addBodyComponent(it) }
    }

    /**
     * A text box with the secondary fill color
     */
    fun addSecondaryBox(largeFont: Boolean, vararg texts: String): ContainerComponent {
        // Card with the secondary fill color. Each string becomes a secondary-colored line whose
        // style largeFont chooses, as in addWarningBox. With no texts, the empty card is still
        // added.
        return ContainerComponent(ContainerModel().setSecondaryFillColor(true))
            .apply {
                setStyle(ContainerComponent.Style.CARD)
                withPaddingRes(R.dimen.p_2_5)
                withDefaultHorizontalMargins()
            }
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach { text ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                this.text = text.toMNString()
                                color = MNColor.textSecondaryColor
                                styleResourceId = R.style.text_title_medium
                                styleResourceId = if (largeFont) R.style.text_body_large else R.style.text_body_small
                            }
                        )
                    )
                }
            }
            .also { addBodyComponent(it) }
    }

    /**
     * A text box with the secondary fill color
     */
    fun addSecondaryBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent {
        // Resolves each ID in order, then builds the same card through the String overload.
        return addSecondaryBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    }

    /**
     * A caution colored text box
     */
    fun addCautionBox(largeFont: Boolean, vararg texts: String): ContainerComponent {
        // Same card structure with the caution color. These lines get no click handlers.
        return ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach { text ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                this.text = text.toMNString()
                                color = MNColor.textSecondaryColor
                                styleResourceId = R.style.text_title_medium
                                styleResourceId = if (largeFont) R.style.text_body_large else R.style.text_body_small
                            }
                        )
                    )
                }
            }
            .also { addBodyComponent(it) }
    }

    /**
     * A caution colored text box
     */
    fun addCautionBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent {
        // Resolves each ID in order, then delegates to the String overload.
        return addCautionBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())
    }


    fun addCautionBoxWithButton(
        boxText: String,
        buttonText: String
    ): ContainerComponent {
        // Caution card that holds a medium title line in the on-caution color, above a
        // CAUTION-style button. The text and button are children of the card, not separate body
        // components.
        return ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = boxText.toMNString()
                            styleResourceId = R.style.text_title_medium
                            color = MNColor.textOnCautionColor
                        }
                    )
                )
                addChild(
                    LegacyButtonComponent.create(buttonText, LegacyButtonStyle.CAUTION)
                        .withTopMarginRes(R.dimen.m_3_4)
                )
            }
            .also { addBodyComponent(it) }
    }

    fun addCautionBoxWithButton(
        @StringRes textResourceId: Int,
        @StringRes buttonTextResourceId: Int
    ): ContainerComponent {
        // Both resource IDs are resolved before the String overload builds the card.
        return addCautionBoxWithButton(resolveString(textResourceId), resolveString(buttonTextResourceId))
    }

    fun addTitledCautionBoxWithButton(
        title: String,
        description: String,
        buttonText: String,
        onButtonClick: MNConsumer<LegacyButtonModel>
    ): ContainerComponent {
        // Three children in this order: a section-title line, a large body description, and a
        // CAUTION button wired to onButtonClick. Both texts use the on-caution color.
        return ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = title.toMNString()
                            styleResourceId = R.style.text_section_title
                            color = MNColor.textOnCautionColor
                        }
                    )
                )
                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = description.toMNString()
                            styleResourceId = R.style.text_body_large
                            color = MNColor.textOnCautionColor
                        }
                    )
                )
                // The top margin on the button separates it from the description inside the card.
                addChild(
                    LegacyButtonComponent.create(buttonText, LegacyButtonStyle.CAUTION)
                        .apply {
                            model.setOnClickHandler(onButtonClick)
                        }
                        .withTopMarginRes(R.dimen.m_3_4)
                )
            }
            .also { addBodyComponent(it) }
    }

    fun addTitledCautionBoxWithButton(
        @StringRes titleId: Int,
        @StringRes descriptionId: Int,
        @StringRes buttonTextId: Int,
        onButtonClick: MNConsumer<LegacyButtonModel>
    ): ContainerComponent = addTitledCautionBoxWithButton(
        resolveString(titleId),
        resolveString(descriptionId),
        resolveString(buttonTextId),
        onButtonClick
    )

    fun addWarningBoxWithButton(
        boxText: String,
        buttonAction: ActionWithTitle
    ): ContainerComponent {
        // Warning card with one large body line in the on-warning color and a WARNING-style button
        // titled from buttonAction.title.
        return ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(R.dimen.p_2_5)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = boxText.toMNString()
                            styleResourceId = R.style.text_body_large
                            color = MNColor.textOnWarningColor
                        }
                    )
                )
                addChild(
                    LegacyButtonComponent.create(buttonAction.title, LegacyButtonStyle.WARNING)
                        .apply {
                            // The button runs the action; an action left at its default makes
                            // the tap a no-op.
                            model.setOnClickHandler { buttonAction.action.run() }
                        }
                        .withTopMarginRes(R.dimen.m_3_4)
                )
            }
            .also { addBodyComponent(it) }
    }

    /**
     * Uses ButtonComponent and ButtonModel instead of the legacy button, with a large warning
     * style and a bottom margin rather than a top margin.
     */
    fun addWarningButton(
        text: String,
        onClick: MNConsumer<ButtonModel> = MNConsumer { }
    ): ButtonComponent {
        return ButtonComponent(
            ButtonModel().apply {
                buttonText = MNString.fromString(text)
                componentStyle = ButtonWarningStyle(ButtonSize.LARGE)
                // The lambda passes the clicked ButtonModel on to onClick, whose default does
                // nothing.
                setOnClickHandler { button -> onClick.accept(button) }
            }
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(R.dimen.m_3_4)
            .also { addBodyComponent(it) }
    }

    fun addEditDropdown(
        @StringRes titleId: Int,
        @StringRes hintId: Int,
        initialText: String,
        onSave: MNBiConsumer<String, MNConsumer<Boolean>>
    ): SettingsEditComponent {
        // Title and hint are resolved from resources; initialText is passed through unchanged.
        return addEditDropdown(resolveString(titleId), resolveString(hintId), initialText, onSave)
    }
    fun addEditDropdown(
        title: String,
        hint: String,
        initialText: String,
        onSave: MNBiConsumer<String, MNConsumer<Boolean>>
    ): SettingsEditComponent {
        return SettingsEditComponent(
            SettingsEditModel().apply {
                this.title = MNString.fromString(title)
                editorHint = MNString.fromString(hint)
                inputText = initialText
                // inputText here is the model's own property, read when the save runs rather than
                // captured from initialText. onSave therefore gets whatever value the model holds
                // at that moment, for example "new" if the model was updated from "old".
                // onComplete is passed on so the caller can report the outcome.
                onEditSave = MNConsumer { onComplete: MNConsumer<Boolean> -> onSave.accept(inputText, onComplete) }
            }
        )
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a labeled button with a chevron
     */
    fun addLabeledButton(
        @StringRes labelStringId: Int,
        @StringRes textStringId: Int,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent = addLabeledButton(resolveString(labelStringId), resolveString(textStringId), onClick)

    /**
     * The label comes from a resource and the text is used as given.
     */
    fun addLabeledButton(
        @StringRes labelStringId: Int,
        text: String,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent = addLabeledButton(resolveString(labelStringId), text, onClick)

    fun addLabeledButton(
        label: String,
        text: String,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent {
        // This overload passes text to setLabel and label to setTitle, then adds a chevron icon,
        // the click handler and a top margin.
        return SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.m_2_3)
            .also { addBodyComponent(it) }
    }

    fun addLabeledButton(
        label: String,
        text: String,
        @DrawableRes leftIcon: Int,
        @ColorRes leftIconColorRes: Int? = null,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent {
        // Here label goes to setLabel and text to setTitle. leftIconColorRes may be null and is
        // passed through unchanged.
        return SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(label)
                .setTitle(text)
                .setLeftIcon(leftIcon)
                .setLeftIconColor(leftIconColorRes)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.m_2_3)
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a labeled text that has a title and a value
     */
    fun addLabeledText(
        labelString: MNString,
        text: MNString
    ): SettingsLabelComponent = addLabeledText(labelString.get(this), text.get(this))

    /**
     * Each MNString is resolved against this fragment with get(this) before it reaches the String
     * overload, so the shown text is fixed when the row is built.
     */
    fun addLabeledText(
        labelString: MNString,
        text: String
    ): SettingsLabelComponent = addLabeledText(labelString.get(this), text)

    fun addLabeledText(
        @StringRes labelStringId: Int,
        text: String
    ): SettingsLabelComponent = addLabeledText(resolveString(labelStringId), text)

    fun addLabeledText(
        @StringRes labelStringId: Int,
        text: MNString
    ): SettingsLabelComponent = addLabeledText(resolveString(labelStringId), text.get(this))

    fun addLabeledText(
        @StringRes labelStringId: Int,
        @StringRes textStringId: Int
    ): SettingsLabelComponent = addLabeledText(resolveString(labelStringId), resolveString(textStringId))

    fun addLabeledText(
        label: String,
        text: String
    ): SettingsLabelComponent {
        // Read-only row: label goes to setTitle and text goes to setLabel, with no click handler
        // and no chevron.
        return SettingsLabelComponent(SettingsLabelModel().setLabel(text).setTitle(label))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.m_2_3)
            .also { addBodyComponent(it) }
    }

    fun addLabeledText(
        label: String,
        text: String,
        style: SettingsLabelComponent.Style
    ): SettingsLabelComponent = addLabeledText(MNString.fromString(label), MNString.fromString(text), style)
    /**
     * Keeps the MNString values unresolved on the model and applies the given style after
     * construction.
     */
    fun addLabeledText(
        label: MNString,
        text: MNString,
        style: SettingsLabelComponent.Style
    ): SettingsLabelComponent {
        return SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
        )
            .setStyle(style)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.m_2_3)
            .also { addBodyComponent(it) }
    }

    /**
     * Adds section header text
     */
    fun addSection(@StringRes stringId: Int) {
        addSection(resolveString(stringId))
    }
    /**
     * A medium title heading with a large top gap and a small bottom gap, followed by a full-width
     * divider line with no margins.
     */
    fun addSection(title: String) {
        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    text = MNString.fromString(title)
                    styleResourceId = R.style.text_title_medium
                    color = MNColor.textPrimaryColor
                }
            ).apply {
                withTopMarginRes(R.dimen.size_40)
                withBottomMarginRes(R.dimen.m_3_4)
                withDefaultHorizontalMargins()
            }
        )
        addBodyComponent(
            DividerComponent(
                DividerModel()
                    .setHeight(R.dimen.divider_height)
                    .setWidth(MNDimen.MATCH_PARENT)
                    .showLine(MNColor.borderColor)
            )
        )
    }
    fun addSection(@StringRes titleId: Int, @StringRes descriptionId: Int, withDivider: Boolean = true) {
        addSection(resolveString(titleId), resolveString(descriptionId), withDivider)
    }
    /**
     * Description variant: the header line comes from addHeaderText and the description from
     * addText with an extra bottom margin, then an optional addDivider. Unlike the one-argument
     * form, it adds no large top gap.
     */
    fun addSection(title: String, description: String, withDivider: Boolean = true) {
        addHeaderText(title)
        addText(description).withBottomMarginRes(R.dimen.m_2_12)
        if (withDivider) { addDivider() }
    }

    /**
     * Adds a divider line with space above/below
     */
    @JvmOverloads
    fun addSpacedDivider(
        @DimenRes topMarginRes: Int = R.dimen.size_32,
        @DimenRes bottomMarginRes: Int = R.dimen.size_32
    ): DividerComponent =
        DividerComponent(
            DividerModel()
                .setHeight(R.dimen.divider_height)
                .showLine(MNColor.borderColor)
        )
            .withTopMarginRes(topMarginRes)
            .withBottomMarginRes(bottomMarginRes)
            .also { addBodyComponent(it) }

    /**
     * Adds a full width [DividerComponent] line that has no margins
     */
    fun addDivider(): DividerComponent {
        // Unlike addSpacedDivider, this sets MATCH_PARENT width and adds no margins.
        return DividerComponent(
            DividerModel()
                .setHeight(R.dimen.divider_height)
                .setWidth(MNDimen.MATCH_PARENT)
                .showLine(MNColor.borderColor)
        )
            .also { addBodyComponent(it) }
    }

    /**
     * Adds a small vertical gap between components
     */
    fun addSmallSpacer() {
        // Empty spacer whose height comes from margin_24, with no line drawn.
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.margin_24))
    }

    /**
     * Adds a large 40dp vertical gap between components
     */
    fun addSpacer() {
        addBodyComponent(DividerComponent.spaceDivider40dp())
    }

    fun addRadioBox(
        @StringRes titleResourceId: Int,
        toggledId: String,
        items: List<RadioGroupItem>,
        onToggle: MNBiConsumer<CheckBoxComponent, String>
    ): ContainerComponent {
        // Each item becomes a RADIO-style checkbox tagged with item.id and checked when item.id
        // equals toggledId. If no ID matches, none starts checked; duplicate IDs equal to
        // toggledId would start checked together. Title and description are resolved with
        // get(this).
        val checkboxes = items
            .map { item -> CheckBoxComponent(CheckBoxModel()
                .setText(item.title.get(this))
                .setDescription(item.description.get(this))
                .apply { dataTag = item.id }
                .toggleChecked(item.id == toggledId)
                .setStyle(CheckBoxModel.Style.RADIO)
                .setColorStyle(CheckBoxModel.ColorStyle.SUCCESS)
                .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
                .setTextStyleDisabled(false)
            ).apply { withBottomMarginRes(R.dimen.size_48) } }
        // The group handler calls onToggle only when the group reports a selected checkbox,
        // passing that checkbox and its tag cast back to String. A null selection produces no
        // callback.
        val group = CheckboxGroup(checkboxes)
            .setToggleHandler { group -> group.selectedCheckbox?.let { checkbox -> onToggle.accept(checkbox, checkbox.model.dataTag as String) } }

        // Card with the secondary fill color: the title sits first, then the checkboxes.
        return ContainerComponent(ContainerModel().setSecondaryFillColor(true))
            .apply {
                setStyle(ContainerComponent.Style.CARD)
                withPaddingRes(R.dimen.p_2_5)
                withDefaultHorizontalMargins()

                addChild(
                    TextComponent(
                        TextModel().apply {
                            // fromStringRes keeps the title as a resource-backed MNString instead
                            // of resolving it here.
                            text = MNString.fromStringRes(titleResourceId)
                            styleResourceId = R.style.text_title_medium
                            color = MNColor.textPrimaryColor
                        }
                    ).withBottomMarginRes(R.dimen.m_sharedGroupFeedCardContainerTextBottomMargin)
                )

                // Only the checkboxes become children of the card; the CheckboxGroup itself is not
                // added to the body.
                group.allCheckboxes.forEach { checkbox ->
                    addChild(checkbox)
                }
            }
            .also { addBodyComponent(it) }
    }

    /**
     * Refills the shared price container from scratch and leaves the rest of the body untouched.
     * The row always starts with the avatars. After that, free plans stop, purchases with
     * isApplePurchase get a descriptive text, and the rest get a PriceComponent, with the summary
     * text last.
     */
    fun updatePriceSection(
        networkImageUrl: String?,
        userImageUrls: ArrayList<String>,
        currentPlan: PlanData?,
        priceSummaryText: String,
        isFree: Boolean,
        isSubscription: Boolean,
        isApplePurchase: Boolean,
        isActivePlan: Boolean
    ) {
        // Inside with(bodyContainer), addChild, clearChildren and model refer to the container,
        // not the fragment.
        with(bodyContainer) {
            // Clearing first means each call replaces the previous price content rather than
            // appending to it.
            clearChildren()
            // Avatar row built from userImageUrls with white borders, laid out horizontally at
            // medium size and spacing, and capped at MAX_PRICE_AVATARS.
            addChild(
                StackedAvatarComponent(
                    StackedAvatarModel.createAllWithWhiteBorders(userImageUrls)
                        .setLayout(StackedAvatarLayout.HORIZONTAL)
                        .setSpacing(StackedAvatarSpacing.MEDIUM)
                        .setSize(StackedAvatarSize.MEDIUM)
                        .setMaxItemCount(MAX_PRICE_AVATARS)
                )
                    .let {
                        // The network avatar becomes the leading one only when a URL is given, and
                        // the !! relies on that check. The row's bottom margin resource then
                        // depends on isFree.
                        if (networkImageUrl.isNotNull()) {
                            it.model.setLeadingAvatar(networkImageUrl!!)
                        }
                        it
                    }
                    .withBottomMarginRes(if (isFree) 2131166140 else 2131166217)
            )

            // Free plans show only the avatar row: the container is made visible and the method
            // returns before any price or summary is added.
            if (isFree) {
                model.show()
                return
            }
            // When isApplePurchase is set, a descriptive text line takes the place of the
            // PriceComponent.
            if (isApplePurchase) {
                val text = resolveString(
                    when {
                        // The checks run in order: an active subscription gets the manage text,
                        // any non-subscription gets the bundle card text, and everything else gets
                        // the subscription card text. For example, setPriceSummary(subscription)
                        // passes isActivePlan false and isSubscription true, so it always reaches
                        // payments_subscription_card here.
                        isActivePlan && isSubscription -> R.string.payments_manage_subscription
                        !isSubscription -> R.string.payments_bundle_card
                        else -> R.string.payments_subscription_card
                    }
                )

                addChild(
                    TextComponent(
                        TextModel().apply {
                            this.text = text.toMNString()
                            styleResourceId = 2131952261
                            color = MNColor.textPrimaryColor
                        }
                    )
                )
            } else {
                // currentPlan can be null when it reaches PriceModel.createFromPlan.
                addChild(
                    PriceComponent(PriceModel.createFromPlan(currentPlan))
                        .setStyle(PriceComponent.Style.DEFAULT)
                        .withBottomMarginRes(2131166217)
                )
            }

            // The summary text is added last in both the isApplePurchase branch and the price
            // branch.
            addChild(
                TextComponent(
                    TextModel().apply {
                        this.text = priceSummaryText.toMNString()
                        styleResourceId = 2131952261
                        color = MNColor.textPrimaryColor
                    }
                )
            )
        }
    }

    fun setPriceSummary(bundle: PurchasedBundleData) {
        // The network avatar is used only for external bundles. avatarUrls is copied into a new
        // ArrayList. isActivePlan is always true, so a subscription bundle with isApplePurchase
        // shows the manage text.
        updatePriceSection(
            if (bundle.isExternalBundle) Network.current().getAvatarUrl(requireContext()) else null,
            ArrayList(bundle.avatarUrls),
            bundle.pendingPlanIfAvailable,
            bundle.getPriceSummaryText().get(this),
            bundle.isNonpaid,
            bundle.isSubscription(),
            bundle.isApplePayment(),
            true
        )
    }

    fun setPriceSummary(subscription: SubscriptionData) {
        // Subscriptions pass no avatars and no network image, fix isSubscription to true and
        // isActivePlan to false, and build the summary with getPriceSummaryText(false).
        updatePriceSection(
            networkImageUrl = null,
            userImageUrls = arrayListOf(),
            currentPlan = subscription.pendingPlanIfAvailable,
            priceSummaryText = subscription.getPriceSummaryText(false).get(this),
            isFree = false,
            isSubscription = true,
            isApplePurchase = subscription.isApplePayment,
            isActivePlan = false
        )
    }


    /**
     * Returns null when no warning applies, so callers must handle null. Otherwise it adds one
     * warning card to the body and returns it.
     */
    fun addPastDueSubscriptionWarningBoxIfNecessary(
        fragment: MBFragment,
        bundle: PurchasedBundleData = PurchasedBundleData()
    ): ContainerComponent? {
        val subscriptionData = bundle.subscription
        // The warning shows when the user has a past-due subscription and this bundle's
        // subscription is empty, or when the bundle's own subscription is past due. With the
        // default bundle argument, the outcome depends on User.current() and whatever subscription
        // that default bundle carries.
        val showPastDueWarning =
            (User.current().hasPastDueSubscription() && subscriptionData.isEmpty()) || subscriptionData.isPastDue

        if (!showPastDueWarning) return null


        // When the subscription data is null or empty, the text is user-level billing text built
        // with the fragment argument. Otherwise it is subscription-specific text that includes the
        // bundle name.
        val warningText = if(subscriptionData.isNullOrEmpty()) {
            User.current().getPastDueBillingInfoText(fragment).get(this)
        } else {
            subscriptionData.getPastDueBillingInfoText(bundle.name, viewContext).get(this)
        }

        // needsPaymentAuthorization only chooses the layout; whether a warning shows was already
        // settled above.
        val pastDueWarning = User.current().needsPaymentAuthorization()

        // When no authorization is needed, every fragment gets the warning text plus a
        // payments_view_subscription line.
        when {
            // When authorization is needed, SettingsPurchasesFragment gets a single text card,
            // SettingsPlanFragment gets a card with a make-payment button, and any other fragment
            // gets the text plus a view_subscriptions line.
            pastDueWarning -> when (fragment) {
                is SettingsPurchasesFragment ->
                    return addWarningBox(true, warningText)
                is SettingsPlanFragment -> {
                    return addWarningBoxWithButton(warningText, ActionWithTitle(R.string.payment_action_make_payment) {})
                }
                else -> return addWarningBox(
                    true,
                    ActionWithTitle(warningText) {},
                    ActionWithTitle(R.string.view_subscriptions) {}
                )
            }

            else -> return addWarningBox(
                true,
                ActionWithTitle(warningText) {},
                ActionWithTitle(R.string.payments_view_subscription) {}
            )
        }
    }

    /**
     * Warning card whose text is the imported-bundles title and whose button is titled with the
     * message string. The button carries NavigationAction(18) as its action.
     */
    fun addImportedBundlesWarningBox() {
        // withTopMargin is applied after the card has already been appended, on the same component
        // object. The card is not returned to the caller.
        addWarningBoxWithButton(
            resolveString(R.string.payments_imported_bundles_warning_title),
            ActionWithTitle(
                if (
                    Network.current().isFeatureFlagEnabled(
                        TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION
                    )
                ) {
                    // The email-verification feature flag decides which message variant the button
                    // shows.
                    R.string.payments_imported_bundles_warning_message_verify
                } else {
                    R.string.payments_imported_bundles_warning_message
                },
                NavigationAction(18)
            )
        )
            .withTopMargin(resolveDimen(R.dimen.m_2_12))
    }

    /**
     * Each non-blank string becomes its own bullet body component with default horizontal margins.
     */
    fun addBullets(vararg items: String) {
        items.forEach {
            // Strings that are empty or whitespace only are skipped; for example, addBullets("a",
            // " ", "b") adds two bullets.
            if(it.isNotBlank())
                addBodyComponent(
                    BulletTextComponent.createTextBullet(it, BulletTextComponent.Style.BODY_PRIMARY)
                        .withDefaultHorizontalMargins()
                )
        }
    }

    /**
     * Same filtering as addBullets, using the warning heading bullet style.
     */
    fun addWarningBullets(vararg items: String) {
        items.forEach {
            if(it.isNotBlank())
                addBodyComponent(
                    BulletTextComponent.createTextBullet(it, BulletTextComponent.Style.HEADING_4_WARNING)
                        .withDefaultHorizontalMargins()
                )
        }
    }

    // endregion

    /** ---------------------------------------------------------------------------------------- **/
    // region Utility
    /** ---------------------------------------------------------------------------------------- **/

    fun createHtmlText(
        text: String,
        styleResourceId: Int,
        textColor: MNColor,
        linkClickHandler: MNBiConsumer<TextModel, LinkInfo>?
    ): TextComponent {
        // Shared builder behind the text helpers: HTML text with the given style and color and
        // default horizontal margins, appended to the body and returned.
        return TextComponent(
            TextModel().apply {
                this.styleResourceId = styleResourceId
                color = textColor
                this.text = text.toMNString()
                isHtmlText = true
                // Passes null as the component click handler, so taps on the text outside links
                // have no handler of their own.
                setOnClickHandler(null)
                // The link lambda is always set, but it calls linkClickHandler only when one was
                // given, passing this model and the clicked link. When no handler was given, link
                // taps do nothing.
                onLinkClicked = { link -> linkClickHandler?.accept(this, link) }
            }
        )
            .apply { withDefaultHorizontalMargins() }
            .also { addBodyComponent(it) }
    }

    // endregion
}
