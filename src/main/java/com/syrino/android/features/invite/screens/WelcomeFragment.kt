/*
 * Shows a popup welcome screen to a user who joined through a referral, built only from the
 * current user and their referrer. The init block creates both buttons, and the primary label
 * already depends on whether private chat with the referrer is enabled. onCreate logs a view
 * event. onSetupComponents then clears the new-user flag, adds confetti and fills the text, the
 * two avatars and the buttons before adding them to the body. The init block and onSetupComponents
 * both read the referrer getter, so User.current().referredBy must be set before the fragment is
 * even constructed.
 */
package com.syrino.android.features.invite.screens

import app.callbacks5.FragmentActionConsumer
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import nl.dionsegijn.konfetti.xml.KonfettiView

class WelcomeFragment : FullComponentFragment(), DisableSpaceContext
{
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val textComponent = TextComponent(TextModel())
    private val stackedAvatarComponent = StackedAvatarComponent(StackedAvatarModel())
    private val primaryButton: LegacyButtonComponent
    private val secondaryButton: LegacyButtonComponent

    override fun isPopupNavigation() = true

    override fun isSkipOnBack() = true

    // Ignores the value, so isSkipOnBack stays true whatever callers set.
    override fun setSkipOnBack(value: Boolean) {}

    init
    {
        // Runs at construction and reads referrer, which works before its declaration because
        // referrer is a getter with no backing field; it uses the same private-chat check as the
        // body text so the label matches the message.
        primaryButton = LegacyButtonComponent.create(
            if (User.current().isPrivateChatEnabled(referrer)) R.string.welcome_say_hello else R.string.get_started_cap,
            LegacyButtonStyle.FILL_NETWORK_NO_MARGINS)
        secondaryButton = LegacyButtonComponent.create(R.string.explore_cap, LegacyButtonStyle.OUTLINE_G5_TEXT_G3)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Sent on each onCreate and tagged with the current network's id.
        LegacyAnalytics.sendEvent(
            "viewed invitee welcome modal",
            "view",
            "modal",
            "viewed_invitee_welcome_modal",
            Network.current().id)
    }

    override fun onSetupComponents()
    {
        // The new-user flag is cleared every time the components are set up, not just the first
        // time.
        User.current().clearIsNewUser()
        withBodyBackgroundColor(MNColor.surfaceColor.get(this))

        titleComponent.model.setTitle(R.string.welcome_pexclamation)
        titleComponent.model.colorStyle = TitleColorStyle.DEFAULT
        titleComponent.attachToFragment(this)

        // The confetti view is created with the fragment's context and started through the
        // startRainParty extension before it is set as the custom foreground.
        setCustomForeground(KonfettiView(requireContext()).startRainParty(), -1, -1)

        // Both string choices are formatted with the referrer's full name, and the choice follows
        // the same private-chat check as the primary button label.
        textComponent.model.text = MNString.fromStringRes(
            if (User.current().isPrivateChatEnabled(referrer))
                R.string.message_your_ambassador_get_to_know_your_network
            else
                R.string.tap_get_started_to_sign_up,
            referrer.fullName)
        textComponent.model.color = MNColor.textPrimaryColor
        textComponent.model.styleResourceId = R.style.TextMediumBold
        textComponent.model.horizontalAnchor = HorizontalAlignment.CENTER
        textComponent.withTopMarginRes(R.dimen.d_70)
        textComponent.withHorizontalMarginsRes(R.dimen.d_32)

        // The referrer's avatar is added before the current user's, with mirror layout on, in a
        // circular, tight, huge stack.
        stackedAvatarComponent.model.addAvatar(referrer.avatarUrl, StackedAvatarBorderStyle.WHITE)
        stackedAvatarComponent.model.addAvatar(User.current().avatarUrl, StackedAvatarBorderStyle.WHITE)
        stackedAvatarComponent.model.layout = StackedAvatarLayout.CIRCULAR
        stackedAvatarComponent.model.setSpacing(StackedAvatarSpacing.TIGHT)
        stackedAvatarComponent.model.setSize(StackedAvatarSize.HUGE)
        stackedAvatarComponent.model.setMirrorLayout(true)
        stackedAvatarComponent.withTopMarginRes(R.dimen.d_30)
        stackedAvatarComponent.setHorizontalAlignment(1)

        // The primary button messages the referrer, or opens their profile where private chat with
        // them is off (FragmentActionConsumer 22); the outline button dismisses the modal (23).
        primaryButton.model.onClickHandler = FragmentActionConsumer(this)
        primaryButton.withTopMarginRes(R.dimen.d_30)
        primaryButton.withHorizontalMarginsRes(R.dimen.d_15)
        // Only the outline button is given the current network as theme context.
        secondaryButton.model.setThemeContext(Network.current());
        secondaryButton.model.onClickHandler = FragmentActionConsumer(23)
        secondaryButton.withBottomMarginRes(R.dimen.d_70)
        secondaryButton.withTopMarginRes(R.dimen.d_5)
        secondaryButton.withHorizontalMarginsRes(R.dimen.d_15)

        addBodyComponent(textComponent)
        addBodyComponent(stackedAvatarComponent)
        addBodyComponent(primaryButton)
        addBodyComponent(secondaryButton)
    }

    // The !! throws if the current user has no referredBy, so every caller needs a referred user.
    private val referrer get() = User.current().referredBy!!

    companion object
    {
        @JvmStatic
        fun create(): WelcomeFragment
        {
            // Takes no arguments, since all data comes from the current user at the time each step
            // runs.
            return WelcomeFragment()
        }
    }
}
