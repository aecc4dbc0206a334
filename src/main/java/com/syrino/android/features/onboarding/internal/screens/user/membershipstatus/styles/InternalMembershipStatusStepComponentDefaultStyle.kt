/*
 * Supplies colors and text style for a step that has started, is not in error and is not active,
 * per the model's style choice; the progress ring and indicator follow the theme's buttonColor,
 * while text uses fixed primary and tertiary colors.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

open class InternalMembershipStatusStepComponentDefaultStyle :
    InternalMembershipStatusStepComponentStyle {

    override val textStyleResId: Int = R.style.TextAppearance_18sp_Regular

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor =
        themeData.buttonColor

    override fun computeProgressTextColor(theme: ThemeData): MNColor =
        MNColor.black_alpha0

    override fun computeIndicatorColor(themeData: ThemeData): MNColor =
        themeData.buttonColor

    override fun computeTitleColor(themeData: ThemeData): MNColor =
        MNColor.textPrimaryColor

    override fun computeSubtitleColor(themeData: ThemeData): MNColor =
        MNColor.textTertiaryColor
}
