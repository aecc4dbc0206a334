package com.syrino.android.features.settings.fragments

import androidx.core.net.toUri
import app.actions5.SettingsActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User

/**
 * Account settings. The buttons shown depend on network and user flags read once in
 * onSetupComponents.
 */
class SettingsAccountFragment : BaseSettingsFragment<SettingsAccountFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        this.setTitle(R.string.settings_account_title)
        // Sign-in details: the member's email. On SSO networks it belongs to the provider, whose
        // page opens (SettingsActionConsumer 16); elsewhere the email screen, where it is changed
        // and verified (SettingsActionConsumer 17).
        this.addButton(
            MNString.fromStringRes(R.string.settings_account_sign_in_details),
            onClick = SettingsActionConsumer(if (Network.current().isSSO) 16 else 17)
        )
        // SSO networks change the password through a popup and get a support action. Other
        // networks email the member a link for choosing a new password.
        if (Network.current().isSSO) {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_change_password)
            ) {
                Actions.showChangePasswordPopup(
                    requireContext(),
                    this
                )
            }

            this.addActionButton(R.string.settings_account_contact_support) {
                IntercomUtil.showGroupSupport(this)
            }
        } else {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_change_password)
            ) { this.sendPasswordChangeEmail() }
        }

        if (Network.current().hasBundles()) {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_teammates)
            ) {
                Navigator.openViewTeammates(
                    this
                )
            }
        }

        if (User.current().isMFARequired) {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_two_factor)
            ) {
                navigateFlow(
                    View2faPopup.create(),
                    null
                )
            }
        }

        // A blank or empty manage URL hides this button, so it never opens an empty URI.
        if (Network.current().manageZoomUrl.isNotBlank()) {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_manage_zoom)
            ) {
                openURI(
                    Network.current().manageZoomUrl.toUri()
                )
            }
        }

        // The member's linked web3 wallets (SettingsActionConsumer 21 opens their management).
        this.addButton(
            MNString.fromStringRes(R.string.settings_account_management_web3_wallets_title),
            onClick = SettingsActionConsumer(21)
        )

        // Deactivate, delete and logout are added on every network. Only leave-group depends on the user.
        this.addButton(
            MNString.fromStringRes(R.string.settings_account_deactivate)
        ) { this.deactivateAccount() }

        // Deleting the account for good: the delete screen (SettingsActionConsumer 23).
        this.addButton(
            MNString.fromStringRes(R.string.delete_account_section),
            onClick = SettingsActionConsumer(23)
        )

        if (User.current().shouldBeAllowedNetworkLeave()) {
            this.addButton(
                MNString.fromStringRes(R.string.settings_account_leave)
            ) { this.leaveGroup() }
        }
        this.addButton(
            MNString.fromStringRes(R.string.settings_account_log_out)
        ) { this.logout() }

        // Any one of the three blacklist flags shows the caution box. The box's button runs the
        // Intercom support action, and its title is resolved against this fragment.
        if (User.current().isBlacklisted || User.current().isGloballyBlacklisted || User.current().isNetworkBlacklisted) {
            val supportAction: ActionWithTitle = IntercomUtil.getSupportActionAndTitle(this)

            this.addTitledCautionBoxWithButton(
                this.resolveString(R.string.settings_account_restricted_title),
                this.resolveString(R.string.settings_account_restricted_body),
                supportAction.title.get(this)
            ) { supportAction.action.run() }.withTopMarginRes(R.dimen.spacing_8)
        }
        LegacyAnalytics.sendGAScreen("Settings Account")
    }
}
