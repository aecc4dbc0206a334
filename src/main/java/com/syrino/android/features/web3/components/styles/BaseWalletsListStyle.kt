/*
 * Base for the wallet list screen, supplying the row style used for each wallet plus the intro and
 * add-button colors. By default rows get InternalWalletListItemStyle and both colors are
 * MNColor.EMPTY.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

abstract class BaseWalletsListStyle {
    open fun getWalletListItemStyle(theme: ThemeData): BaseWalletListItemStyle {
        return InternalWalletListItemStyle()
    }

    open fun computeIntroTextColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeAddButtonColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }
}
