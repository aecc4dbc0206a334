/*
 * Renders one membership step row: it reads the step state and the style chosen by the model, then
 * sets a progress ring, the error glyph views, a title, an optional subtitle and an active dot,
 * with colors resolved against the current network theme.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo.base.BaseComponent

class InternalMembershipStatusStepComponent(model: InternalMembershipStatusStepModel) :
    BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(model) {

    /**
     * Bound lazily against rootView on first access, which happens in onPopulateView.
     */
    val binding: ComponentMembershipStatusStepBinding by lazy {
        ComponentMembershipStatusStepBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        with(binding) {
            // Worked cases: a not-started step gets 100, so the ring is full but drawn in the
            // unstarted style's muted color, the same as the track; a started, incomplete step
            // gets 50, a half ring; a complete step gets 100 in its style's color.
            status.progress = if (model.state.isComplete || !model.state.hasStarted) {
                INDICATOR_PROGRESS_COMPLETE
            } else {
                INDICATOR_PROGRESS_INCOMPLETE
            }
            status.setIndicatorColor(
                model.componentStyle.computeProgressIndicatorColor(Network.current().theme).get(status)
            )
            status.trackColor = MNColor.iconMutedColor.get(status)
            // Error steps show exclaim and exclaimBack; exclaim takes the style's progress text
            // color and exclaimBack its indicator color, so the error style pairs
            // iconOnWarningColor with iconWarningColor.
            exclaim.toggleVisibilityWithAction(
                model.state.isError
            ) {
                exclaim.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeProgressTextColor(Network.current().theme).get(exclaim)
                )
            }
            exclaimBack.toggleVisibilityWithAction(
                model.state.isError
            ) {
                exclaimBack.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeIndicatorColor(Network.current().theme).get(exclaimBack)
                )
            }
            title.apply {
                this.setText(model.title)
                this.setTextAppearance(model.componentStyle.textStyleResId)
                this.setTextColor(
                    model.componentStyle.computeTitleColor(Network.current().theme)
                )
            }
            subtitle.toggleVisibilityWithAction(
                model.subtitle.isNotBlank()
            ) {
                subtitle.setText(model.subtitle)
                subtitle.setTextColor(
                    model.componentStyle.computeSubtitleColor(Network.current().theme)
                )
            }
            // The dot marks the active step and shares the indicator color with exclaimBack.
            dot.toggleVisibilityWithAction(
                model.state.isActive
            ) {
                dot.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeIndicatorColor(Network.current().theme).get(dot)
                )
            }

        }
    }

    companion object {
        private const val INDICATOR_PROGRESS_COMPLETE = 100
        private const val INDICATOR_PROGRESS_INCOMPLETE = 50
    }
}
