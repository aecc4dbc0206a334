/*
 * Builds the footer row in code: the back text, a spinner and the next text side by side in a
 * horizontal LinearLayout added to the inflated root. Clicks only go on to the model, whose signal
 * methods check the enabled and busy flags. Population sets the next text and the spinner;
 * rendering sets the visibility and enabled state of both buttons.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an InternalOnboardingFooterModel: back on the left, next on the right, a spinner in place
 * of the next text while busy.
 */
class InternalOnboardingFooterComponent(
    model: InternalOnboardingFooterModel
) : BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model) {

    /**
     * The footer's views; its action button area is faded in and out by ActionCallbackDispatcher
     * kind 22.
     */
    val binding by AutoComponentViewBinding(this) { ComponentInternalOnboardingFooterBinding.bind(it) }

    private lateinit var backView: TextView
    private lateinit var nextView: TextView
    private lateinit var spinner: ProgressBar

    override fun getLayoutResource(): Int = R.layout.component_internal_onboarding_footer

    override fun onInitializeLayout(view: View) {
        val row = LinearLayout(view.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        backView = TextView(view.context).apply {
            setText(R.string.back)
            setOnClickListener { getModel().signalBackButtonClicked() }
        }
        nextView = TextView(view.context).apply {
            gravity = Gravity.END
            setOnClickListener { getModel().signalNextButtonClicked() }
        }
        spinner = ProgressBar(view.context)
        // Back and next each have zero width and weight 1, so they split the row's free space
        // equally while the spinner keeps its natural size between them.
        row.addView(backView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(spinner, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        row.addView(nextView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        (view as LinearLayout).addView(row)
    }

    override fun onPopulateView() {
        nextView.text = getModel().nextButtonText.get(nextView)
        spinner.visibility = if (getModel().isNextButtonBusy) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout() {
        val model = getModel()
        // INVISIBLE rather than GONE keeps the back slot's space, so the next button stays at the
        // right edge.
        backView.visibility = if (model.isBackButtonVisible) View.VISIBLE else View.INVISIBLE
        backView.isEnabled = model.isBackButtonEnabled
        // While busy, the next text turns INVISIBLE but keeps its slot, so the row does not shift.
        // The spinner shows in the middle and is GONE otherwise.
        nextView.visibility = if (model.isNextButtonVisible && !model.isNextButtonBusy) View.VISIBLE else View.INVISIBLE
        nextView.isEnabled = model.isNextButtonEnabled
    }
}
