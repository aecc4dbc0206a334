/*
 * Turns a FancySpinnerModel's state into what a container with a spinner and an icon shows.
 * onPopulateView switches on the state: NONE hides the container, SPINNING shows the spinner, and
 * CHECKED shows a static check icon. TRANSITIONING plays a frame animation and then calls back
 * into the model to reach CHECKED, which is the one place this component writes to the model.
 * onRenderLayout separately applies the model's size and color to the container, spinner and icon.
 */
package com.syrino.android.app.component.fancyspinner

import android.graphics.drawable.AnimationDrawable
import android.view.View

import com.syrino.android.R
import com.syrino.android.data.constants.IconSize
import com.syrino.android.databinding.ComponentFancySpinnerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class FancySpinnerComponent(
    model: FancySpinnerModel,
) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model) {
    val binding by AutoComponentViewBinding(this, ComponentFancySpinnerBinding::bind)

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        val container = binding.container
        // The container is made visible at the start of every pass so that a NONE render does not
        // leave it hidden after the state moves on; the NONE branch hides it again.
        container.visible(true)

        when (model.state) {
            FancySpinnerState.NONE -> {
                // The NONE branch uses invisible() on the container, while the other branches use
                // gone() on the spinner or icon.
                binding.container.invisible()
            }
            FancySpinnerState.SPINNING -> {
                binding.icon.gone()
                binding.spinner.visible(true)
            }
            FancySpinnerState.TRANSITIONING -> {
                binding.spinner.gone()

                binding.icon.setImageResource(R.drawable.animated_checkbox)
                binding.icon.visible(true)

                val drawable = binding.icon.drawable
                // Without an AnimationDrawable nothing is scheduled, so the state stays
                // TRANSITIONING.
                if (drawable is AnimationDrawable) {
                    // The check is drawn once every frame of the animation has played
                    var totalAnimationDuration = 0
                    // For example, ten frames of 50 ms each give a 500 ms delay.
                    for (index in 0 until drawable.numberOfFrames) {
                        totalAnimationDuration += drawable.getDuration(index)
                    }

                    // The model enters CHECKED (its handler hears it) and is redrawn checked.
                    binding.icon.safePost(totalAnimationDuration.toLong()) {
                        // The posted block runs after a delay, by which time the model may have
                        // been reset or spun again, or the icon may hold another drawable. Both
                        // checks make such a stale callback do nothing, so it cannot force CHECKED
                        // over a newer state.
                        if (model.state == FancySpinnerState.TRANSITIONING && binding.icon.drawable === drawable) {
                            model.markEnteredCheckedState()
                        }
                    }

                    // The animation starts right after the callback is queued, so both count their
                    // time from about the same moment.
                    drawable.start()
                }
            }
            FancySpinnerState.CHECKED -> {
                binding.spinner.gone()

                binding.icon.setImageResource(R.drawable.ic_checkedbox)
                binding.icon.visible(true)
            }
        }
    }

    override fun getLayoutResource() = R.layout.component_fancy_spinner

    override fun onRenderLayout() {
        // Set initial size
        with(binding.container) {
            val params = this.layoutParams
            // The size is resolved against the container and used for both sides, so the container
            // is square.
            val size = IconSize.getDimenFromIconSize(binding.container, model.size)

            params.height = size
            params.width = size

            // Assigning layoutParams back, rather than only changing the fields, is what makes the
            // view lay itself out again at the new size.
            this.layoutParams = params
        }

        // Update spinner and icon color
        binding.spinner.setColor(model.color)
        // The spinner takes the Color itself, but the icon is painted with its value field.
        ColorPainter.paint(binding.icon, model.color.value)

        // Set spinner size
        binding.spinner.setSize(model.size)
    }
}
