/*
 * Styles a step not yet started: every color is fixed and the theme is ignored, the ring uses
 * iconMutedColor to match the track color the component sets, and the title and subtitle both use
 * the tertiary text color.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class InternalMembershipStatusStepComponentUnstartedStyle : InternalMembershipStatusStepComponentStyle {

    override val textStyleResId: Int = R.style.TextAppearance_18sp_Regular
    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor =
        MNColor.iconMutedColor

    override fun computeProgressTextColor(theme: ThemeData): MNColor =
        MNColor.black_alpha0

    override fun computeIndicatorColor(themeData: ThemeData): MNColor =
        MNColor.black_alpha0

    override fun computeTitleColor(themeData: ThemeData): MNColor =
        MNColor.textTertiaryColor

    override fun computeSubtitleColor(themeData: ThemeData): MNColor =
        MNColor.textTertiaryColor
}
