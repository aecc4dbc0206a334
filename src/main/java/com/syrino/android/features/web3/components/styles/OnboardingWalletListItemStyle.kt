/*
 * Wallet row colors with a fillSecondaryColor background and primary color for both the provider
 * name and the address text. The other row styles use secondary color for the address.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class OnboardingWalletListItemStyle : BaseWalletListItemStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.fillSecondaryColor
    }

    override fun computeProviderNameColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeAddressTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }
}
