/*
 * Look for a step that has not started and has no error. Title, subtitle and progress ring use
 * textSecondaryColor, the indicator and progress text colours are black_alpha0, and the title uses
 * text_button_secondary. Because an unstarted step shows progress 100, the ring is drawn full in
 * this secondary colour.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class ExternalMembershipStatusStepComponentUnstartedStyle : ExternalMembershipStatusStepComponentStyle {

    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.textSecondaryColor
    }

    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.black_alpha0
    }

    override fun getTextStyleResId(): Int {
        return R.style.text_button_secondary
    }
}
