/*
 * Holds lambdas with receivers that style views from the bound component's model; each one reads
 * the model and `Network.current().theme` only when it is invoked, not when the binder is built,
 * so later model or theme changes show up on the next call.
 */
package app.membershipstatus.ui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView

/**
 * `toggleVisibilityWithAction` actions for [InternalMembershipStatusStepComponent] that apply
 * the colors and subtitle of the component's model to its views.
 */
class MembershipStepStyleBinder(
    private val component: InternalMembershipStatusStepComponent
) {
    /**
     * Although it is named for text, this lambda targets an `IconView` and colors it through
     * `paintColor`.
     */
    val applyProgressTextColor: IconView.() -> Unit = {
        paintColor(component.model.componentStyle.computeProgressTextColor(Network.current().theme))
    }

    val applyProgressIndicatorColor: IconView.() -> Unit = {
        paintColor(component.model.componentStyle.computeProgressIndicatorColor(Network.current().theme))
    }

    /**
     * Sets both the subtitle text and its theme color in one call.
     */
    val applySubtitle: CustomTextView.() -> Unit = {
        setText(component.model.subtitle)
        setTextColor(component.model.componentStyle.computeSubtitleColor(Network.current().theme))
    }

    val applyIndicatorColor: IconView.() -> Unit = {
        paintColor(component.model.componentStyle.computeIndicatorColor(Network.current().theme))
    }
}
