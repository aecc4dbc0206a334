/*
 * Styles a step in error: a semibold title and every color drawn from warning tokens, ignoring the
 * theme argument so error rows look the same under any network theme. The progress text color
 * tints exclaim, while the indicator color tints exclaimBack and the dot.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.theme.data.ThemeData

class InternalMembershipStatusStepComponentErrorStyle : InternalMembershipStatusStepComponentStyle {

    override val textStyleResId: Int = R.style.TextAppearance_18sp_SemiBold

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor =
        MNColor.iconWarningColor

    override fun computeProgressTextColor(theme: ThemeData): MNColor =
        MNColor.iconOnWarningColor

    override fun computeIndicatorColor(themeData: ThemeData): MNColor =
        MNColor.iconWarningColor

    override fun computeTitleColor(themeData: ThemeData): MNColor =
        MNColor.textWarningColor

    override fun computeSubtitleColor(themeData: ThemeData): MNColor =
        MNColor.textWarningColor
}
