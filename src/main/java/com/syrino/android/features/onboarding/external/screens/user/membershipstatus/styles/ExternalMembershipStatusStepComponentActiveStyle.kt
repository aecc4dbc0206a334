package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

/**
 * The step the user is on now: like the default style, but its title takes the network's button
 * colour so that it stands out from the other steps.
 */
class ExternalMembershipStatusStepComponentActiveStyle : ExternalMembershipStatusStepComponentDefaultStyle() {

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }
}
