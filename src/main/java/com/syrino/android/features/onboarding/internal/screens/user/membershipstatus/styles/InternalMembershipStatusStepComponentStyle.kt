/*
 * Contract that the step model picks per state and the step component reads; each color method
 * takes the theme, passed as Network.current().theme, so an implementation may follow or ignore
 * it.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

interface InternalMembershipStatusStepComponentStyle {
    val textStyleResId: Int

    fun computeProgressIndicatorColor(themeData: ThemeData): MNColor

    fun computeProgressTextColor(theme: ThemeData): MNColor

    fun computeIndicatorColor(themeData: ThemeData): MNColor

    fun computeTitleColor(themeData: ThemeData): MNColor

    fun computeSubtitleColor(themeData: ThemeData): MNColor
}
