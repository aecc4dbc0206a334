/*
 * Wallet list styling for onboarding, where the intro text and the add button both use
 * textPrimaryColor instead of a theme color.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class OnboardingWalletsListStyle : BaseWalletsListStyle() {
    /**
     * Each call returns a new WalletListItemStyle for the rows.
     */
    override fun getWalletListItemStyle(theme: ThemeData): BaseWalletListItemStyle {
        return WalletListItemStyle()
    }

    override fun computeIntroTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeAddButtonColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }
}
