/*
 * Wallet row colors used by any BaseWalletsListStyle that does not override
 * getWalletListItemStyle: a surface background, primary provider name text and secondary address
 * text.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class InternalWalletListItemStyle : BaseWalletListItemStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.surfaceColor
    }

    override fun computeProviderNameColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    override fun computeAddressTextColor(theme: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

}
