/*
 * Internal wallet list colors; rows keep the base default item style.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class InternalWalletsListStyle : BaseWalletsListStyle() {
    override fun computeIntroTextColor(theme: ThemeData): MNColor {
        return MNColor.textPrimaryColor
    }

    /**
     * This is the only color in these styles that is taken from the passed ThemeData rather than
     * from a fixed MNColor token.
     */
    override fun computeAddButtonColor(theme: ThemeData): MNColor {
        return theme.buttonColor
    }
}
