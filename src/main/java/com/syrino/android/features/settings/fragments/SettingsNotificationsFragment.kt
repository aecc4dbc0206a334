/*
 * Builds the notification settings screen: an optional caution box for blacklisted users, a
 * delivery-methods section with email and push switches, an email frequency radio group, two
 * conditional info boxes, then optional sections for per-type switches and space notifications.
 * The three container fields hold boxes whose visibility depends on the current email and push
 * settings. updateBoxVisibility recomputes that visibility from User.current() and needs the
 * fields assigned first. Switch, radio and save callbacks are handed to consumer classes bound to
 * this fragment, and the space notification settings are requested through NetworkPresenter rather
 * than built here.
 */
package com.syrino.android.features.settings.fragments

import app.billing.ActionHandler
import billing.RadioSelectionHandler
import app.actions5.NotificationToggleConsumer
import app.actions5.SettingsClickConsumer
import app.dispatch.SwitchBiConsumer
import app.ui.callbacks.CallbackDispatcher
import callbacks.SaveCallback
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.ContainerComponent

import timber.log.Timber

class SettingsNotificationsFragment : BaseSettingsFragment<SettingsNotificationsFragment>() {
    companion object {

        @JvmStatic
        fun create(): SettingsNotificationsFragment {
            return SettingsNotificationsFragment()
        }

        /**
         * Commits the current user's pending changes with the main activity, passing the toggled
         * value to the SaveCallback and a SettingsClickConsumer as the second handler.
         */
        fun saveNotificationChange(isChecked: Boolean) {
            User.current().commitChanges(
                    MBApplication.getMainActivity(),
                    SaveCallback(isChecked, 1),
                    SettingsClickConsumer(4)
            )
        }
    }

    /**
     * These stay null until onSetupComponents assigns them; updateBoxVisibility skips any box that
     * is still null.
     */
    var emailFrequencyBox: ContainerComponent? = null
    var emailSecondaryBox: ContainerComponent? = null
    var noDeliveryWarningBox: ContainerComponent? = null

    /**
     * toggleGone gets true when a box should be hidden. Example: with email off and push on, the
     * warning box gets true and hides, and the secondary box gets false and shows.
     */
    fun updateBoxVisibility() {
        // Shown only when no delivery method is enabled
        noDeliveryWarningBox?.let {
            it.model?.toggleGone(
                User
                    .current()
                    .getNotificationDeliverySetting("email") || User
                    .current()
                    .getNotificationDeliverySetting("push")
            )
        }

        // Shown only when push is enabled and email is not
        emailSecondaryBox?.let {
            it.model?.toggleGone(
                User
                    .current()
                    .getNotificationDeliverySetting("email") || !User
                    .current()
                    .getNotificationDeliverySetting("push")
            )
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.st_settings_subtitle_notifications_title)

        addSmallSpacer()

        // Any one of the three blacklist flags is enough to show the caution box with a support
        // button.
        if (User.current().isBlacklisted || User.current().isGloballyBlacklisted || User.current().isNetworkBlacklisted) {
            IntercomUtil.getSupportActionAndTitle(this).let {
                // The support lookup supplies both the button title, resolved against this
                // fragment, and the payload for ActionHandler.
                addCautionBoxWithButton(resolveString(R.string.cannot_recieve_notifications), it.title.get(this)).apply {
                    model.onClickHandler = ActionHandler(5, it)
                    withTopMarginRes(R.dimen.last_spacing_medium)
                    withBottomMarginRes(R.dimen.settings_header_top_margin)
                }
            }
        }

        Timber.d("Adding Notification Methods Section...")
        addSection(R.string.st_settings_notifications_methods_title,
                R.string.st_settings_notifications_methods_subtitle,
                false)

        addSwitchBox(R.drawable.ic_mail,
                R.string.st_settings_notifications_methods_row_1_primary_text,
                R.string.st_settings_notifications_methods_row_1_secondary_text,
                User.current().getNotificationDeliverySetting("email"),
                NotificationToggleConsumer(this, 0))

        // The initial selection is "email_freq:digest" when the email_digest setting is true and
        // "email_freq:activity" otherwise; these keys match the ids of the two items.
        emailFrequencyBox = addRadioBox(
                R.string.st_settings_mail_information_titles,
                if (User.current().getNotificationDeliverySetting("email_digest"))
                    "email_freq:digest"
                else
                    "email_freq:activity",
                listOf(
                        RadioGroupItem(
                                "email_freq:activity",
                                R.string.st_settings_mail_activity_title,
                                R.string.st_settings_email_activity_description),
                        RadioGroupItem(
                                "email_freq:digest",
                                R.string.st_settings_mail_digest_title,
                                R.string.st_settings_email_digest_description)),
                RadioSelectionHandler(this))
                .withBottomMarginRes(R.dimen.settings_line_spacing) as ContainerComponent

        // Hidden at setup when email delivery is off; updateBoxVisibility does not change this
        // box.
        emailFrequencyBox?.apply { model.toggleGone(!User.current().getNotificationDeliverySetting("email")) }

        emailSecondaryBox = addSecondaryBox(false, R.string.email_frequency_settings_change_note)
                .withBottomMarginRes(R.dimen.bottom_button_height_and_spacing) as ContainerComponent

        addSwitchBox(
                R.drawable.ic_push,
                R.string.st_settings_notifications_methods_row_2_primary_text,
                R.string.st_settings_notifications_methods_row_2_secondary_text,
                User.current().getNotificationDeliverySetting("push"),
                NotificationToggleConsumer(this, 1))
                .withBottomMarginRes(R.dimen.settings_line_spacing)

        noDeliveryWarningBox = addWarningBox(false, R.string.no_delivery_methods_activated_warning) as ContainerComponent

        // Called only after both boxes are assigned; any earlier call would find them null and set
        // nothing.
        updateBoxVisibility()

        // With no notification settings, the types section and its divider are skipped entirely.
        if (User.current().notificationSettings.isNotEmpty()) {
            addSpacedDivider()

            Timber.d("Adding Notification Types Section...")
            addSection(
                    R.string.st_settings_notifications_types_title,
                    R.string.st_settings_notifications_types_subtitle)

            // Adds one labeled switch per setting, in list order; each starts at its flag value
            // and reports changes through a SwitchBiConsumer holding that setting.
            User.current().notificationSettings.forEach {
                addLabeledSwitch(
                        it.label,
                        it.description,
                        it.flag,
                        SwitchBiConsumer(it, this)
                )
            }
        }

        // The space section appears only when joinedMideTecCount is positive; its title and
        // subtitle are filled with the network's silo names for SpaceType.FLEX_SPACE.
        if (User.current().joinedMideTecCount > 0) {
            addSpacedDivider()

            Timber.d("Adding Space Notification Section...")
            addSection(
                resolveString(
                    R.string.st_settings_space_notifications_title,
                    Network.current().getSiloName(SpaceType.FLEX_SPACE)),
                resolveString(
                    R.string.st_settings_space_notifications_subtitle,
                    Network.current().getSiloPluralName(SpaceType.FLEX_SPACE),
                    Network.current().getSiloName(SpaceType.FLEX_SPACE))
            )

            NetworkPresenter.getSpacesNotificationSettings(
                this,
                1,
                5,
                CallbackDispatcher(this, 8),
                SettingsClickConsumer(5)
            )
        }

        LegacyAnalytics.sendGAScreen("Settings Notifications")
    }
}
