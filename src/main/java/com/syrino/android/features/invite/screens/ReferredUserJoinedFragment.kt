/*
 * Builds a celebration modal for an ambassador whose referred member has just joined. The member
 * travels as a Serializable argument through create and is read back lazily. Two lazily cached
 * flags drive the whole layout: showReferralSection, from whether private chat is enabled with the
 * member, and newLevelReached, from the user's just-reached-level flag. onCreate logs analytics
 * and requests the referral link asynchronously. onSetupComponents picks paddings, margins and
 * content from the two flags. onDetach clears the user's level flag, while this instance keeps its
 * cached value.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import nl.dionsegijn.konfetti.xml.KonfettiView

/**
 *  Modal shown to an ambassador when a referred user has joined.
 *
 *  When the ambassador has just reached a new level, the reward status and the progress towards the next level
 *  are highlighted in a card.
 */
class ReferredUserJoinedFragment():
    FullComponentFragment(),
    DisableSpaceContext
{
    // create() is the way to build this fragment with its user argument.
    companion object
    {
        private const val KEY_USER = "user"

        // MemberData is cast to Serializable when stored, so building this fragment throws a
        // ClassCastException if MemberData is not Serializable. An existing arguments bundle is
        // reused.
        fun create(newUser: MemberData): ReferredUserJoinedFragment
        {
            val fragment = ReferredUserJoinedFragment()
            val arguments = fragment.arguments ?: Bundle()
            mapOf<String, Any>(KEY_USER to newUser)
                .forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }
    // The setter below ignores its argument, so skip-on-back stays true for this modal.
    override fun isPopupNavigation() = true
    override fun isSkipOnBack(): Boolean = true

    override fun setSkipOnBack(skipOnBack: Boolean) {}

    /* Setup */

    private lateinit var actionButtonComponent : LegacyButtonComponent

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))

    private val headlineText: TextComponent          = TextComponent(TextModel())
    private val avatarStack : StackedAvatarComponent = StackedAvatarComponent(StackedAvatarModel())

    private val rewardStatus   : RewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private val divider        : DividerComponent      = DividerComponent.separator(MNColor.borderColor, false)
    private val progressText   : TextComponent         = TextComponent(TextModel())

    private val shareHintText     : TextComponent           = TextComponent(TextModel())
    private val referralLinkField : ClipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())

    private val bodyContainer  : ContainerComponent = ContainerComponent.create()
    private val cardContainer  : ContainerComponent = ContainerComponent.createWhiteCard()
    private val footerContainer: ContainerComponent = ContainerComponent.createWhiteCard()

    // The cast throws if the user argument is missing, so this fragment must be built through
    // create.
    private val newUser: MemberData by
        lazy { requireArguments().getSerializable(KEY_USER) as MemberData }

    // The action button label below evaluates the same isPrivateChatEnabled check again, directly
    // rather than through this cached value.
    private val showReferralSection by
        lazy { User.current().isPrivateChatEnabled(newUser) }

    // Cached at first read, during setup. The clearing in onDetach therefore does not change the
    // layout decisions already made for this instance.
    private val newLevelReached by
        lazy { User.current().justReachedAmbassadorLevel }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        LegacyAnalytics.sendEvent(
            "viewed invite accepted modal",
            "view", "modal",
            "viewed_invite_accepted_modal",
            Network.current().id
        )

        // The link arrives asynchronously and is written only into the clipboard model, skipped
        // while the model is null. The field is shown only inside the referral section.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { link -> referralLinkField.model?.link = link.referralLink },
            { })
    }

    override fun onDetach()
    {
        // Reset the new-level flag
        User.current().clearAmbassadorNewLevelReached()

        // The user's level flag is cleared before the superclass detaches, so the level-up state
        // is consumed once this modal leaves.
        super.onDetach()
    }

    override fun onSetupComponents()
    {
        // Body and footer share the surface colour, so the white-card containers stand out against
        // one background.
        withBodyBackgroundColor(MNColor.surfaceColor.get(this))
        withFooterBackgroundColor(MNColor.surfaceColor.get(this))

        // When private chat with the new member is enabled, the button uses the message CTA;
        // otherwise it uses the personal CTA text.
        actionButtonComponent = LegacyButtonComponent.create(
            MNString.fromStringRes(
                if (User.current().isPrivateChatEnabled(newUser))
                {
                    R.string.general_cta_message
                }
                else
                {
                    R.string.invite_level_notification_personal_cta
                }
            ),
            LegacyButtonStyle.FILL_NETWORK_NO_MARGINS
        )

        titleComponent.model
            .setTitle(MNString.fromStringRes(R.string.invite_bell_success_welcoming, newUser.firstName))
            .setColorStyle(TitleColorStyle.DEFAULT)
        titleComponent.attachToFragment(this)

        // A new KonfettiView is created and started on each setup, then laid over the whole screen
        // at MATCH_PARENT in both directions as a custom foreground.
        val konfettiView = KonfettiView(requireContext())
        konfettiView.startRainParty()
        setCustomForeground(konfettiView, MATCH_PARENT, MATCH_PARENT)

        // Card paddings are set only when a level was reached, because the card is added to the
        // body only in that case.
        if (newLevelReached)
        {
            cardContainer.withHorizontalPaddingRes(R.dimen.spacing_8)
            cardContainer.withVerticalPaddingRes(R.dimen.gutter_small)
            cardContainer.withBottomMarginRes(R.dimen.border_width_2)
        }

        footerContainer.withHorizontalPaddingRes(R.dimen.gutter_default)
        // Example with newLevelReached true: the footer gets padding_32 at the top and CARD style.
        // With false, it gets gutter_default and style NONE.
        footerContainer.withTopPaddingRes(if (newLevelReached) R.dimen.padding_32 else R.dimen.gutter_default)
        footerContainer.withBottomPaddingRes(R.dimen.gutter_mini)
        footerContainer.withBottomMarginRes(R.dimen.gutter_larger)
        footerContainer.setStyle(if (newLevelReached) ContainerComponent.Style.CARD else ContainerComponent.Style.NONE)

        bodyContainer.withHorizontalPaddingRes(R.dimen.spacing_32)
        // When the level card is shown, the body's top padding shrinks from padding_40 to
        // gutter_medium. The avatar margin below likewise drops from referral_progress_height to
        // spacing_8.
        bodyContainer.withTopPaddingRes(if (newLevelReached) R.dimen.gutter_medium else R.dimen.padding_40)
        bodyContainer.withBottomPaddingRes(R.dimen.gutter_medium)

        headlineText.model.run {
            styleResourceId = R.style.text_body_large
            color           = MNColor.textPrimaryColor
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            text            = MNString.fromStringRes(R.string.invite_level_notification_personal_success_title, newUser.fullName)
        }
        avatarStack.run {
            model.addAvatar(newUser.avatarUrl, StackedAvatarBorderStyle.NONE)
            model.setSize(StackedAvatarSize.HUGE)
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withVerticalMarginRes(
                if (newLevelReached)
                {
                    R.dimen.spacing_8
                }
                else
                {
                    R.dimen.referral_progress_height
                }
            )
        }
        actionButtonComponent.model.run {
            onClickHandler = MNConsumer { }
        }
        shareHintText.model.run {
            styleResourceId = R.style.text_button_medium
            color = MNColor.textSecondaryColor
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            text = MNString.fromStringRes(R.string.clipboard_header_invite_link)
        }
        referralLinkField.model?.run {
            setThemeContext(Network.current())
            onAfterCopied = MNAction { }
        }

        // The reward status, divider and progress text are configured only when a level was
        // reached. They are added only in that case, inside the referral section. The same
        // separator width sizes both the divider and the reward status.
        if (newLevelReached)
        {
            val separatorWidth = MNDimen.fromDimensionRes(R.dimen.separator_width)

            divider.model.setWidth(separatorWidth)

            rewardStatus.model.setSize(separatorWidth)
            rewardStatus.model.setOnClickHandler { }

            progressText.model.run {
                styleResourceId = R.style.text_body_small
                color           = MNColor.textSecondaryColor
                setHorizontalAnchor(HorizontalAlignment.CENTER)

                // For a non-empty next level, minimumReferral picks the plural form and is also a
                // format argument. A next level named "Gold" with minimumReferral 5 selects the
                // form for 5 and formats "Gold" and 5 into it. An empty next level shows the
                // top-level text instead.
                text = User.current().nextAmbassadorLevel.let {
                    if (!it.isEmpty())
                    {
                        MNString.fromPluralStringRes(
                            R.plurals.invite_level_notification_rewards_current_progress,
                            it.minimumReferral,
                            it.name,
                            it.minimumReferral
                        )
                    }
                    else
                    {
                        MNString.fromStringRes(R.string.referral_top_level)
                    }
                }
            }

            progressText.withTopMarginRes(R.dimen.gutter_mini)
            progressText.withHorizontalMarginsRes(R.dimen.spacing_8)
        }

        // The headline, avatar and action button always appear inside the body container, in this
        // order, whatever the flags are.
        bodyContainer.addChild(headlineText)
        bodyContainer.addChild(avatarStack)
        bodyContainer.addChild(actionButtonComponent)
        addBodyComponent(bodyContainer)

        // The whole referral section depends on private chat being enabled with the new member.
        // Inside it, a reached level adds the reward card. Otherwise the share hint is added and
        // the link field is switched to the fill colour. Either way, the footer with the link
        // field follows.
        if (showReferralSection)
        {
            if (newLevelReached)
            {
                cardContainer.addChild(rewardStatus)
                cardContainer.addChild(divider)
                cardContainer.addChild(progressText)
                addBodyComponent(cardContainer)
            }
            else
            {
                // apply returns the model, so markDirty is called only when the model is non-null,
                // right after its background colour changes.
                referralLinkField.model?.apply {
                    fieldBackgroundColor = MNColor.fillColor
                }?.markDirty()

                addBodyComponent(shareHintText)
            }

            footerContainer.addChild(referralLinkField)
            addBodyComponent(footerContainer)
        }
    }

}
