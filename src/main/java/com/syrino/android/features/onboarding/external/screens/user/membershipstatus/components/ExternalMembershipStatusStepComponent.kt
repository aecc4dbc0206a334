/*
 * Binds one membership status step to its layout: a progress ring, error marks, a title, an
 * optional subtitle and an active dot. Every colour comes from the model's componentStyle, which
 * is chosen from the step state and evaluated against the current Network theme. Populating again
 * after the model changes redraws the row in the new style.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo.base.BaseComponent

class ExternalMembershipStatusStepComponent(model: ExternalMembershipStatusStepModel) :
    BaseComponent<ExternalMembershipStatusStepComponent, ExternalMembershipStatusStepModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) = Unit

    /**
     * Bound lazily to rootView on first use, so it must not be read before rootView is set.
     */
    val binding: ComponentMembershipStatusStepBinding by lazy { ComponentMembershipStatusStepBinding.bind(rootView) }

    override fun onPopulateView() {
        // Progress is 100 for both complete and unstarted steps, so only the ring colour from the
        // style tells them apart.
        binding.status.apply {
            // A step that has started but is not yet complete shows half progress
            progress = if (model.state.isComplete || !model.state.hasStarted) 100 else 50
            setIndicatorColor(model.componentStyle.computeProgressIndicatorColor(Network.current().theme).get(this))
        }

        // Both error marks share the isError flag. Their tints are set inside the action, so a
        // colour is only computed when the helper runs it.
        binding.exclaim.toggleVisibilityWithAction(
            model.state.isError,
            {
                binding.exclaim.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeIndicatorColor(Network.current().theme).get(binding.exclaim)
                )
            }
        )
        binding.exclaimBack.toggleVisibilityWithAction(
            model.state.isError,
            {
                binding.exclaimBack.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeProgressTextColor(Network.current().theme).get(binding.exclaimBack)
                )
            }
        )

        binding.title.apply {
            setText(model.title)
            setTextAppearance(model.componentStyle.getTextStyleResId())
            setTextColor(model.componentStyle.computeTitleColor(Network.current().theme))
        }

        // The subtitle's visibility depends only on whether it is blank. Its text and colour are
        // applied inside the action.
        binding.subtitle.toggleVisibilityWithAction(
            model.subtitle.isNotBlank(),
            {
                binding.subtitle.setText(model.subtitle)
                binding.subtitle.setTextColor(model.componentStyle.computeSubtitleColor(Network.current().theme))
            }
        )

        binding.dot.toggleVisibilityWithAction(
            model.state.isActive,
            {
                binding.dot.backgroundTintList = ColorStateList.valueOf(
                    model.componentStyle.computeIndicatorColor(Network.current().theme).get(binding.dot)
                )
            }
        )
    }

    override fun onRenderLayout() = Unit

    companion object
}
