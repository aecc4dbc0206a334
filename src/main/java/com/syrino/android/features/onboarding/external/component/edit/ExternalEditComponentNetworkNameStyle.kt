/*
 * Variant of the onboarding edit style with headline-sized input text, a large hint style, no
 * background drawable and no border, while padding, colours and message behaviour come from the
 * parent.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.data.models.Stroke
import com.syrino.android.features.theme.data.ThemeData

class ExternalEditComponentNetworkNameStyle : ExternalEditComponentOnboardingStyle() {
    companion object {
        const val NETWORK_NAME_MAX_LENGTH = 40
    }

    override val inputTextStyleResId: Int
        get() = R.style.MN_Emphasis_Headline2

    override val hintTextStyleResId: Int
        get() = R.style.Text_Input_Field_Hint_Large

    /**
     * Android never assigns 0 as a resource ID, so this names no background drawable, in place of
     * the parent's external edit background.
     */
    override val inputBackgroundResId: Int
        get() = 0

    override fun computeInputStroke(
        themeData: ThemeData
    ) = Stroke.empty()
}
