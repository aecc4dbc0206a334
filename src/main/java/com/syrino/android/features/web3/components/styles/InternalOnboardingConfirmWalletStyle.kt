/*
 * Confirmation-screen styling for internal onboarding. Only the divider and the details box
 * background and border are set, and every text style and color is inherited from
 * BaseConfirmWalletStyle unchanged.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class InternalOnboardingConfirmWalletStyle : BaseConfirmWalletStyle() {
    override fun computeDividerColor(theme: ThemeData): MNColor {
        return MNColor.borderColor
    }

    override fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.surfaceColor
    }

    override fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return MNColor.borderColor
    }
}
