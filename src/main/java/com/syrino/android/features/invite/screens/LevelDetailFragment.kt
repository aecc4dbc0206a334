/*
 * Builds a popup screen for one ambassador level, identified by the level id and space id that
 * create stores in the fragment arguments. The lazy properties read those ids back and resolve the
 * level through User.current() the first time they are touched. onCreate sends an analytics event,
 * which is the first read of the level. It also asks NetworkPresenter for the referral link, and
 * the clipboard field's model receives it whenever it arrives. onSetupComponents then configures
 * the title, icon, texts, clipboard field and link. It adds a host-message block and a larger
 * margin only when the level carries custom reward data.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable

/**
 *  Shows an ambassador level with its reward, the next level to reach and the user's referral link.
 */
class LevelDetailFragment:
    FullComponentFragment(),
    DisableSpaceContext
{
    companion object
    {
        private const val KEY_SPACE = "space"
        private const val KEY_AMBASSADOR_LEVEL = "ambassador_level"

        // Both ids are boxed into java.lang.Long, which is Serializable, so the cast inside
        // forEach succeeds. The lazy getLong calls later read the same boxed values back. If a key
        // is missing, getLong returns 0.
        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long): LevelDetailFragment
        {
            val fragment = LevelDetailFragment()
            // An existing arguments bundle is reused rather than replaced, so any extras already
            // on the fragment are kept.
            val arguments = fragment.arguments ?: Bundle()
            mapOf<String, Any>(
                KEY_AMBASSADOR_LEVEL to ambassadorLevelId,
                KEY_SPACE to spaceId
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    /* Setup */

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))
    private val clipboardField : ClipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())

    private val headerText       : TextComponent = TextComponent(TextModel())
    private val rewardText       : TextComponent = TextComponent(TextModel())
    private val hostMessageLabel : TextComponent = TextComponent(TextModel())
    private val hostMessage      : TextComponent = TextComponent(TextModel())
    private val nextLevelText    : TextComponent = TextComponent(TextModel())
    private val linkText         : TextComponent = TextComponent(TextModel())

    // Lazy because requireContext only works once the fragment is attached, and plain field
    // initializers run at construction time. iconContainer is lazy for the same reason, since it
    // wraps this view.
    private val levelIcon    : IconView by lazy { IconView(requireContext()) }
    private val iconContainer: ViewComponent<IconView> by lazy { ViewComponent(levelIcon) }

    internal val spaceId: Long by lazy { requireArguments().getLong(KEY_SPACE) }
    private val ambassadorLevelId: Long by lazy { requireArguments().getLong(KEY_AMBASSADOR_LEVEL) }
    // Resolved once per fragment instance from the current user. Later changes to the user's
    // levels are not reflected on this screen.
    private val ambassadorLevel: AmbassadorLevel by lazy { User.current().getAmbassadorLevel(ambassadorLevelId) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The event name embeds the level name, so a level named "Gold" is sent as "Viewed Gold
        // reward level layout". This is also the first access to ambassadorLevel, so the level
        // lookup happens here.
        LegacyAnalytics.sendEvent(
            "Viewed %s reward level layout".format(ambassadorLevel.name),
            "view", "space",
            Network.current().id.toString(), spaceId
        )

        // The request is asynchronous, so the link may land after the screen is built. The success
        // callback only writes into the clipboard model, and the safe call skips it while the
        // model is null.
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { link -> clipboardField.model?.link = link.referralLink },
            { })
    }

    override fun onSetupComponents()
    {
        titleComponent.model.run {
            setColorStyle(TitleColorStyle.DEFAULT)
            setTitle(ambassadorLevel.name)
        }
        // The title model is filled before attachToFragment, so the title is complete when
        // attached.
        titleComponent.attachToFragment(this)

        levelIcon.run {
            load(ambassadorLevel.imageUrl)
            iconSize = IconSize.SIZE_64
        }

        iconContainer.run {
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            withTopMarginRes(R.dimen.gutter_medium)
        }
        addBodyComponent(iconContainer)

        headerText.model.run {
            text            = MNString.fromStringRes(R.string.general_hurray)
            color           = MNColor.textPrimaryColor
            styleResourceId = R.style.text_label_semibold
            setHorizontalAnchor(HorizontalAlignment.CENTER)
        }
        headerText.withTopMarginRes(R.dimen.spacing_8)

        // This choice uses the same test as the host-message block below. With custom reward data,
        // the subtitle gets both the level name and its reward. Without it, the no-reward variant
        // gets only the name.
        val rewardString = when
        {
            ambassadorLevel.customRewardData.isNotEmpty() -> MNString.fromStringRes(R.string.invite_level_notification_reward_amb_subtitle, ambassadorLevel.name, ambassadorLevel.reward)
            else                                          -> MNString.fromStringRes(R.string.invite_level_notification_reward_amb_subtitle_no_reward, ambassadorLevel.name)
        }

        rewardText.model.run {
            text            = rewardString
            styleResourceId = R.style.text_level_title
            color           = MNColor.textSecondaryColor
            setHorizontalAnchor(HorizontalAlignment.CENTER)
        }
        rewardText.withHorizontalMarginsRes(R.dimen.spacing_8)
        rewardText.withTopMarginRes(R.dimen.gutter_small)

        addBodyComponent(headerText)
        addBodyComponent(rewardText)

        // The host-message label and message are built and added only when custom reward data
        // exists. Otherwise neither component joins the body.
        if (ambassadorLevel.customRewardData.isNotEmpty())
        {
            hostMessageLabel.model.run {
                text            = MNString.fromStringRes(R.string.invite_level_notification_custom_message_label)
                styleResourceId = R.style.text_caption_secondary
                color           = MNColor.textSecondaryColor
                setHorizontalAnchor(HorizontalAlignment.CENTER)
            }
            hostMessageLabel.withTopMarginRes(R.dimen.gutter_medium)

            hostMessage.model.run {
                text            = ambassadorLevel.customRewardData.hostMessage.toMNString()
                styleResourceId = R.style.text_level_title
                color           = MNColor.textSecondaryColor
                setHorizontalAnchor(HorizontalAlignment.CENTER)
            }
            hostMessage.withTopMarginRes(R.dimen.gutter_larger)

            addBodyComponent(hostMessageLabel)
            addBodyComponent(hostMessage)
        }

        // The next level comes from the current user, not from the level being shown. An empty
        // next level means there is nothing left to reach, which selects the all-levels-cleared
        // text.
        val nextAmbassadorLevel = User.current().nextAmbassadorLevel
        val nextLevelString = if (nextAmbassadorLevel.isEmpty())
        {
            MNString.fromStringRes(R.string.invite_level_notification_rewards_all_levels_cleared)
        }
        else
        {
            MNString.fromStringRes(R.string.invite_level_notification_rewards_summary, nextAmbassadorLevel.name)
        }

        nextLevelText.model.run {
            text            = nextLevelString
            styleResourceId = R.style.text_level_body
            color           = MNColor.textSecondaryColor
            setHorizontalAnchor(HorizontalAlignment.CENTER)
        }

        // With the host-message block above it, the next-level text gets the larger size_48 top
        // margin. Without that block, it gets gutter_medium.
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            nextLevelText
                .withTopMarginRes(R.dimen.size_48)
        } else {
            nextLevelText
                .withTopMarginRes(R.dimen.gutter_medium)
        }

        clipboardField
            .withMarginsRes(R.dimen.gutter_default)
        // The model is nullable, so theming and the copy action are applied only when it exists.
        // The theme comes from the SolmeBex resolved for this space.
        clipboardField.model?.run {
            setThemeContext(SolmeBex.get(spaceId))
            onAfterCopied = MNAction { }
        }

        linkText.model.run {
            text            = MNString.fromStringRes(R.string.invite_level_notification_rewards_see_invites)
            styleResourceId = R.style.text_caption_secondary
            // The link colour and theme context both come from the space's SolmeBex, so the link
            // matches the space theme rather than the network.
            color           = SolmeBex.get(spaceId).theme.linkColor
            setThemeContext(SolmeBex.get(spaceId))
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            onClickHandler  = MNConsumer { }
        }
        linkText.withTopMarginRes(R.dimen.gutter_medium)

        // These three are added last, after all their models and margins are set, so they follow
        // the icon, header, reward and optional host-message components.
        addBodyComponent(nextLevelText)
        addBodyComponent(clipboardField)
        addBodyComponent(linkText)
    }

}
