/*
 * Builds a popup invite screen for one space: a referral-link card, invite option cards, an
 * optional ambassador card and an optional learn-more link. onCreateView asks NetworkPresenter for
 * the referral link and sets the ambassador flag before super.onCreateView; onSetupComponents then
 * configures every component and adds the cards to the body. Each invite button calls onClick with
 * its InviteType. onClick rebuilds the share text through buildInviteMessage, which reads whatever
 * referralLink holds at that moment. The space id comes from the "space" argument written by
 * createForSpace, and the space itself is looked up lazily from Spaces.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotCurrentNetwork
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class InviteFragment: FullComponentFragment(), DisableSpaceContext {
    override fun isPopupNavigation() = true

    /**
     * Each invite option gets its own white card with a single button, so cards can be left out
     * one by one; ambassadorCard is filled only when the ambassador feature is enabled.
     */
    private val ambassadorCard              = ContainerComponent.createWhiteCard()
    private val clipboardCard               = ContainerComponent.createWhiteCard()
    private val primaryInviteCard           = ContainerComponent.createWhiteCard()
    private val secondInviteCard            = ContainerComponent.createWhiteCard()
    private val thirdInviteCard             = ContainerComponent.createWhiteCard()
    private val fourthInviteCard            = ContainerComponent.createWhiteCard()
    private val fifthInviteCard             = ContainerComponent.createWhiteCard()
    private val titleHeader                 = TitleComponent(TitleModel.createFor(this))
    private val rewardStatus                = RewardStatusComponent(RewardStatusModel())
    private val ambassadorLevelText         = TextComponent(TextModel())
    private val referralLinkField           = ClipboardFieldComponent(ClipboardFieldModel())
    private val primaryInviteButton         = NavigationButtonComponent.forInvite()
    private val secondInviteButton          = NavigationButtonComponent.forInvite()
    private val thirdInviteButton           = NavigationButtonComponent.forInvite()
    private val fourthInviteButton          = NavigationButtonComponent.forInvite()
    private val fifthInviteButton           = NavigationButtonComponent.forInvite()
    private val learnMoreText               = TextComponent(TextModel())
    /**
     * The same resource width is used for the divider and for the size of the reward status
     * component.
     */
    private val dividerWidth                = MNDimen.fromDimensionRes(R.dimen.ambassador_reward_width)
    private val dividerComponent            = DividerComponent.separator(MNColor.borderColor, false)

    /**
     * Set in onCreateView and read in onSetupComponents, so it must be assigned before the
     * components are set up.
     */
    private var ambassadorEnabled           = false
    private var subtitleText: MNString      = MNString.EMPTY
    /**
     * Starts empty and is replaced only by the success callback of getReferralLink; while it is
     * blank, buildInviteMessage returns the generic invite text.
     */
    private var referralLink: String        = String.empty()
    /**
     * Lazy, so the argument is read on first use; requireArguments throws if the fragment has no
     * arguments, and getLong gives 0 if the "space" key is absent.
     */
    val spaceId: Long by lazy { requireArguments().getLong("space") }
    /**
     * The cast throws if the space found for spaceId is not an OwnableSpace.
     */
    private val space: OwnableSpace by lazy { Spaces.get(spaceId) as OwnableSpace }

    /**
     * With a blank link the result is always common_invite. A Network formats only the link; any
     * other space also fills in its silo name and name. forContactList is passed to iff together
     * with the contact-list resource and the note resource of each pair.
     */
    private fun buildInviteMessage(forContactList: Boolean): MNString {
        return if (referralLink.isNotBlank()) {
            when (space) {
                is Network -> MNString.fromStringRes(iff(forContactList, R.string.invite_screen_network_messages_referral_network_specific, R.string.invite_screen_network_messages_referral_network_note_specific), referralLink)
                else -> MNString.fromStringRes(iff(forContactList, R.string.invite_screen_network_messages_referral_space_specific, R.string.invite_screen_network_messages_referral_space_note_specific), space.siloName, space.name, referralLink)
            }
        } else {
            MNString.fromStringRes(R.string.common_invite)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The failure callback is empty, so on error referralLink stays empty and every message
        // falls back to common_invite.
        NetworkPresenter.getReferralLink(this, spaceId, {
            referralLink = it.referralLink
        }, { })

        // Built right after the request is made, so it includes the link only if the success
        // callback has already run by this point.
        subtitleText = buildInviteMessage(forContactList = false)

        // Both conditions are required: the current network must have the AMBASSADOR flag, and
        // this screen's space must itself be a Network.
        ambassadorEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) && Spaces.get(spaceId) is Network

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents() {
        withBodyBackgroundColor(MNColor.surfaceColor.get(this))

        titleHeader
            .model
            .setColorStyle(TitleColorStyle.DEFAULT)
            .setTitle(R.string.invite_screen_title)
        titleHeader.attachToFragment(this)

        ambassadorCard
            .withHorizontalPaddingRes(R.dimen.invite_card_ambassador_horizontal_padding)
            .withVerticalPaddingRes(R.dimen.invite_card_header_vertical_padding)
            .withBottomMarginRes(R.dimen.content_card_item_vertical_margin)

        clipboardCard
            .withHorizontalPaddingRes(R.dimen.content_card_padding)
            .withTopPaddingRes(R.dimen.invite_card_vertical_padding)
            .withBottomPaddingRes(R.dimen.invite_card_bottom_padding)
            .withBottomMarginRes(R.dimen.space_invite_clipboard_margin)
        // One resolved margin value is shared by all five invite cards.
        val bottomMargin = resolveDimen(R.dimen.invite_card_bottom_margin)
        primaryInviteCard.withBottomMargin(bottomMargin)
        secondInviteCard.withBottomMargin(bottomMargin)
        thirdInviteCard.withBottomMargin(bottomMargin)
        fourthInviteCard.withBottomMargin(bottomMargin)
        fifthInviteCard.withBottomMargin(bottomMargin)

        val iconMutedColor = MNColor.iconMutedColor
        val fillColor = MNColor.fillColor

        // When disabled, these components keep their default models and are never added to the
        // screen.
        if (ambassadorEnabled) {
            dividerComponent.getModel().apply {
                setWidth(dividerWidth)
            }
            rewardStatus.getModel().apply {
                setSize(dividerWidth)
                setOnClickHandler(::onRewardClicked)
            }
            ambassadorLevelText.getModel().apply {
                styleResourceId = R.style.TextStyle_AppBody
                color = MNColor.textSecondaryColor
                horizontalAnchor = HorizontalAlignment.CENTER

                // If a next level exists, the plural form is chosen by minimumReferral, which is
                // also used as an argument; e.g. minimumReferral 5 picks the form for 5 and fills
                // in the level name and 5. An empty level means the top level is reached, so the
                // max-level title is shown instead.
                val nextAmbassadorLevel = User.current().nextAmbassadorLevel
                text = if (!nextAmbassadorLevel.isEmpty) {
                    MNString.fromPluralStringRes(
                        R.plurals.invite_ambassador_promotion_text,
                        nextAmbassadorLevel.minimumReferral,
                        nextAmbassadorLevel.name,
                        nextAmbassadorLevel.minimumReferral
                    )
                } else {
                    MNString.fromStringRes(R.string.invite_ambassador_max_level_reached_title)
                }
            }
            ambassadorLevelText.withTopMarginRes(R.dimen.invite_card_bottom_padding)
            ambassadorLevelText.withHorizontalMarginsRes(R.dimen.invite_card_ambassador_horizontal_padding)
        }

        // The field is themed by the space, and after a copy the model's title switches to the
        // success icon.
        referralLinkField
            .getModel().apply {
                setThemeContext(space)
                onAfterCopied = MNAction { title.setIcon(R.drawable.ic_success) }
            }

        // Button-to-action mapping: primary opens the contact list, second the chooser, third
        // copies to the clipboard, fourth shows the QR code and fifth sends straight to the share
        // intent.
        primaryInviteButton
            .getModel().apply {
                setTitle(R.string.invite_primary_invite_title)
                setSubtitle(R.string.invite_primary_invite_body)
                badge = BadgeModel.createSimpleIconBadge(R.drawable.ic_contact_list, iconMutedColor, fillColor)
                onClickHandler = MNConsumer { this@InviteFragment.onClick(InviteType.CONTACT_LIST) }
            }

        secondInviteButton
            .getModel().apply {
                setTitle(R.string.invite_secondary_invite_title)
                setSubtitle(R.string.invite_secondary_invite_body)
                badge = BadgeModel.createSimpleIconBadge(R.drawable.ic_chat, iconMutedColor, fillColor)
                onClickHandler = MNConsumer { this@InviteFragment.onClick(InviteType.OTHER) }
            }

        thirdInviteButton
            .getModel().apply {
                setTitle(R.string.invite_third_invite_title)
                setSubtitle(R.string.invite_third_invite_body)
                badge = BadgeModel.createSimpleIconBadge(R.drawable.ic_copy, iconMutedColor, fillColor)
                onClickHandler = MNConsumer { this@InviteFragment.onClick(InviteType.CLIPBOARD) }
            }

        fourthInviteButton
            .getModel().apply {
                setTitle(R.string.invite_fourth_invite_title)
                setSubtitle(R.string.invite_fourth_invite_body)
                badge = BadgeModel.createSimpleIconBadge(R.drawable.ic_link, iconMutedColor, fillColor)
                onClickHandler = MNConsumer { this@InviteFragment.onClick(InviteType.QR_CODE) }
            }

        fifthInviteButton
            .getModel().apply {
                setTitle(R.string.invite_fifth_invite_title)
                setSubtitle(R.string.invite_fifth_invite_body)
                badge = BadgeModel.createSimpleIconBadge(R.drawable.ic_small_share_arrow, iconMutedColor, fillColor)
                onClickHandler = MNConsumer { this@InviteFragment.onClick(InviteType.SHARE_SHEET) }
            }

        // The link takes the space theme's link color and opens the external help page.
        learnMoreText
            .withMarginsRes(R.dimen.content_card_padding)
            .getModel()
            .apply {
                styleResourceId = R.style.TextStyle_AppBody_Large
                color = space.theme.linkColor
                text = MNString.fromStringRes(R.string.space_invite_learn_more)
                onClickHandler = MNConsumer { openLearnMore() }
            }

        // Children are added in the order reward status, divider, level text.
        if (ambassadorEnabled) {
            ambassadorCard.addChild(rewardStatus)
                          .addChild(dividerComponent)
                          .addChild(ambassadorLevelText)
        }
        clipboardCard.addChild(referralLinkField)

        primaryInviteCard.addChild(primaryInviteButton)
        secondInviteCard.addChild(secondInviteButton)
        thirdInviteCard.addChild(thirdInviteButton)
        fourthInviteCard.addChild(fourthInviteButton)
        fifthInviteCard.addChild(fifthInviteButton)

        // Body components are added in the order shown here, ambassador card first when enabled.
        if (ambassadorEnabled) {
            addBodyComponent(ambassadorCard)
        }
        addBodyComponent(clipboardCard)

        addBodyComponent(primaryInviteCard)
        addBodyComponent(secondInviteCard)
        // The clipboard option card is added only when space.isNotCurrentNetwork() holds.
        if (space.isNotCurrentNetwork()) {
            addBodyComponent(thirdInviteCard)
        }
        addBodyComponent(fourthInviteCard)
        addBodyComponent(fifthInviteCard)

        // Only hosts or moderators of a private space see the learn-more link.
        if (space.isHostOrModerator() && space.isPrivate) {
            addBodyComponent(learnMoreText)
        }
    }

    /** The phone's contacts, each one invited by text message with the contact-list wording. */
    private fun openContactsActivity() {
        // The contact-list wording is passed as a plain String, built with whatever referral link
        // is known at click time.
        InviteContactsFragment.create(buildInviteMessage(forContactList = true).toString()).show()
    }

    /** The help pages (where custom registration is explained), outside any space. */
    private fun openLearnMore() {
        WebUiNavigator.external(url = AppConfig.helpPageLink).show()
    }

    /**
     * Every branch builds its message when the click happens, so a referral link that arrives
     * after setup is still used.
     */
    private fun onClick(type: InviteType) {
        when (type) {
            InviteType.CLIPBOARD -> {
                referralLinkField.copyToClipboard(buildInviteMessage(forContactList = false).toString())
            }
            InviteType.CONTACT_LIST -> {
                openContactsActivity()
            }
            InviteType.SHARE_SHEET -> {
                // ACTION_SEND is started directly, with no chooser, as plain text.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Intent.EXTRA_TEXT, buildInviteMessage(forContactList = false).toString())
                    this.type = "text/plain"
                }
                startActivity(intent)
            }
            InviteType.OTHER -> {
                // Same text/plain ACTION_SEND intent, but wrapped in a chooser titled with
                // invite_chooser_title.
                startActivity(Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra(Intent.EXTRA_TEXT, buildInviteMessage(forContactList = false).toString())
                        this.type = "text/plain"
                    }, MNString.fromStringRes(R.string.invite_chooser_title).toString()
                ))
            }
            InviteType.QR_CODE -> {
                // The QR dialog is shown through the child fragment manager under
                // QrCodeDialogFragment.TAG, carrying the space and the share message.
                QrCodeDialogFragment.create(
                    QrCodeViewModel()
                        .setSilo(space)
                        .setShareMessage(buildInviteMessage(forContactList = false).toString())
                ).show(childFragmentManager, QrCodeDialogFragment.TAG)
            }
        }
    }

    /**
     * A fresh RewardStatusModel is used only to open the rewards modal, and opening cases from it
     * leads to openAmbassadorCases.
     */
    private fun onRewardClicked() {
        RewardStatusModel()
            .setOnOpenCases { openAmbassadorCases() }
            .openRewardsModal(this)
    }

    /** The space's ambassador page, which lists the member's referrals (their cases). */
    private fun openAmbassadorCases() {
        // Null is passed as the second argument to ambassador.
        WebUiNavigator.inSpace(space).ambassador(space, null, requireContext()).show()
    }

    companion object {
        @JvmStatic
        fun createForSpace(spaceId: Long): InviteFragment {
            val fragment = InviteFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["space"] = spaceId
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
