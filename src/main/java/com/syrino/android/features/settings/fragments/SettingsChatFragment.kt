/*
 * Shows a single switch for private chat and keeps it in step with the user's setting. Tapping the
 * switch asks TogglePrivateChatHandler to set the opposite of User.current().isPrivateChatEnabled.
 * The event subscription made in onSetupComponents then calls refresh(), so the switch is rebuilt
 * from the new value. onResume leaves the screen whenever the network lacks either of the two
 * private-chat feature flags.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel

class SettingsChatFragment : BaseSettingsFragment<SettingsChatFragment>() {
    /**
     * The flags are checked on every resume, not only the first time the screen opens.
     */
    override fun onResume() {
        super.onResume()
        // Leave the screen when private chat settings are not available in this network.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) ||
            !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)) {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Subscribes with this fragment, and each toggle event rebuilds the whole screen through
        // refresh().
        TogglePrivateChatHandler()
            .subscribeToEvent(this) { refresh() }

        setTitle(R.string.settings_chat_title)

        addBodyComponent(
            SettingsSwitchComponent(
                SettingsSwitchModel()
                    .setTitle(R.string.settings_chat_private)
                    .setDescription(R.string.settings_chat_description)
                    .setToggled(User.current().isPrivateChatEnabled)
                    .setShowDivider(false)
                    .setOnClickHandler {
                        // Sends the opposite of the current value, for example false when private
                        // chat is on. The switch shows the new state once the event refreshes the
                        // screen.
                        TogglePrivateChatHandler.toggle(!User.current().isPrivateChatEnabled)
                    }
            )
        )

        LegacyAnalytics.sendGAScreen("Chat")
    }
}
