package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import android.view.Gravity
import app.actions5.MultiConsumer
import app.actions5.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonTertiaryStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>()
{
    /**
     * Null until onSetupComponents adds the button, so the toggle event handler may run before it
     * exists.
     */
    private var privateChatButton: NavigationButtonComponent? = null

    /** The chat settings row, shown with [privateChatButton]. */
    private var chatButton: NavigationButtonComponent? = null

    private fun updatePrivateChatVisibility()
    {
        // Private chat and the individual control flag must both be on for the toggle to show.
        val isChatEnabled =
            Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) &&
            Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
        privateChatButton?.model?.toggleVisible(isChatEnabled)
        chatButton?.model?.toggleVisible(isChatEnabled)
    }

    /** A private chat toggle event arrived: the toggle button's visibility is evaluated again. */
    fun onPrivateChatEventToggled()
    {
        updatePrivateChatVisibility()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // When a private chat toggle event arrives, the button's visibility is evaluated again.
        TogglePrivateChatHandler().subscribeToEvent(this) { onPrivateChatEventToggled() }

        setTitle(R.string.settings_title)

        // Shown only when the user has purchases, subscriptions or pending bundles to list.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles())
        {
            addButton(MNString.fromStringRes(R.string.purchases_and_subscriptions), onClick = MNConsumer {
                SettingsPurchasesFragment().show()
            })
        }

        addButton(MNString.fromStringRes(R.string.settings_account_title), onClick = SettingsClickConsumer(27))

        addButton(MNString.fromStringRes(R.string.notification_settings), onClick = MNConsumer {
            SettingsNotificationsFragment.create().show()
        })

        addButton(MNString.fromStringRes(R.string.settings_appearance_title), onClick = MultiConsumer(1))

        // Shown with the private chat toggle: only where members control their own private chat.
        chatButton = addButton(MNString.fromStringRes(R.string.settings_chat_title), onClick = MultiConsumer(2))

        addButton(MNString.fromStringRes(R.string.st_settings_subtitle_feedback_and_info_title), onClick = MultiConsumer(3))

        addButton(MNString.fromStringRes(R.string.privacy_policy), onClick = SettingsClickConsumer(0))

        if(Network.current().hasPrivateCustomFields)
        {
            addButton(MNString.fromStringRes(R.string.settings_privacy), onClick = MNConsumer {
                SettingsPrivateResponsesFragment().show()
            })
        }

        addButton(MNString.fromStringRes(R.string.send_log), onClick = MNConsumer { BugSenderUtil.sendLog() })

        addButton(MNString.fromStringRes(R.string.send_device_details), onClick = MNConsumer { BugSenderUtil.sendDeviceInfo() })

        privateChatButton = addButton(MNString.fromStringRes(R.string.toggle_private_chats), onClick = MNConsumer { TogglePrivateChatHandler().dispatch() })
        // Sets the initial visibility, because the subscription above reacts only to later events.
        updatePrivateChatVisibility()

        addButton(MNString.fromStringRes(R.string.send_feedback), onClick = MNConsumer { BugSenderUtil.sendBugReport() })

        // Returns null when no past-due warning is shown.
        val pastDueExplainer = addPastDueSubscriptionWarningBoxIfNecessary(this)

        // When the warning box is present, it takes the top margin and the divider below it
        // shrinks to the same value. Otherwise the divider alone uses the large margin.
        val topMargin = pastDueExplainer?.run {
            withTopMarginRes(R.dimen.margin_mathemagic)
            R.dimen.margin_mathemagic
        } ?: R.dimen.margin_large

        val divider = DividerComponent.spaceDivider(topMargin)
        val avatar = StackedAvatarComponent(StackedAvatarModel().addAvatar(Network.current().avatarUrl.get(this), StackedAvatarBorderStyle.NONE)
            .setSize(StackedAvatarSize.LARGE))
            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)

            .withBottomMarginRes(R.dimen.margin_medium)

        val name = TextComponent(TextModel().apply {
            text = MNString.fromString(Network.current().name)
            styleResourceId = R.style.Body4
            color = MNColor.textPrimaryColor
            horizontalAnchor = HorizontalAlignment.CENTER
        })

        val subtitle = TextComponent(TextModel().apply {
            text = MNString.fromString(Network.current().subtitle)
            styleResourceId = R.style.Body5
            color = MNColor.textPrimaryColor
            horizontalAnchor = HorizontalAlignment.CENTER
        })
            .also { it.withDefaultHorizontalMargins() }

        addBodyComponent(divider)
        addBodyComponent(avatar)
        addBodyComponent(name)
        addBodyComponent(subtitle)

        // The invite button appears only for users who can invite to the network.
        if (User.current().canNetworkInvite())
            addBodyComponent(ButtonComponent(ButtonModel().apply {
                componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
                buttonText = MNString.fromStringRes(R.string.share_invite_link)
                horizontalAnchor = HorizontalAlignment.CENTER
                onClickHandler = MNConsumer {
                    NetworkPresenter.getInviteLink(true)
                }
            }).withTopMarginRes(R.dimen.margin_huge)
                .withDefaultHorizontalMargins())

        addBodyComponent(ButtonComponent(ButtonModel().apply {
            componentStyle = ButtonTertiaryStyle(ButtonSize.LARGE)
            buttonText = MNString.fromStringRes(R.string.log_out)
            horizontalAnchor = HorizontalAlignment.CENTER
            // Logout margin follows the same condition as the invite button: extra large when that
            // button is above it, standard when it is absent.
            onClickHandler = MNConsumer {
                Timber.d("Sign Out Clicked")
                // The loading dialog stays up until sign-out reports back, whatever the result.
                LoadingDialog.showDark()
                App.signOut(this@SettingsRootFragment, MNConsumer { LoadingDialog.close() })
            }
        })
            .withTopMarginRes(iff(User.current().canNetworkInvite(),
                R.dimen.margin_exlarge, R.dimen.margin_standard))
            .withDefaultHorizontalMargins())

        addBodyComponent(DividerComponent.spaceDivider40dp())

        // Reported under the screen name "Settings".
        LegacyAnalytics.sendGAScreen("Settings")
    }
}
