/*
 * Base for the colors of a single wallet row: background, provider name and address text. Each is
 * resolved from ThemeData and is left as MNColor.EMPTY here for subclasses to override.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

abstract class BaseWalletListItemStyle {
    open fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeProviderNameColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeAddressTextColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

}
