/*
 * Contract for step styles: the step component passes the current theme to each compute method to
 * colour its views, and uses getTextStyleResId as the title's text appearance.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

interface ExternalMembershipStatusStepComponentStyle {
    fun computeIndicatorColor(themeData: ThemeData): MNColor
    fun computeTitleColor(themeData: ThemeData): MNColor
    fun computeSubtitleColor(themeData: ThemeData): MNColor
    fun computeProgressIndicatorColor(themeData: ThemeData): MNColor
    fun computeProgressTextColor(theme: ThemeData): MNColor

    fun getTextStyleResId(): Int
}
