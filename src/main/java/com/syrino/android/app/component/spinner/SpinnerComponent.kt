/*
 * Shows a spinner whose size and color come from SpinnerModel; only the render step touches the
 * view, while layout setup and population do nothing.
 */
package com.syrino.android.app.component.spinner

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SpinnerComponent(
    model: SpinnerModel
) : BaseComponent<SpinnerComponent, SpinnerModel>(model)
{
    /**
     * Bound lazily on first access and then reused, so rootView must exist before the first
     * render.
     */
    private val binding: ComponentSpinnerBinding by lazy { ComponentSpinnerBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_spinner

    override fun onInitializeLayout(view: View)
    {
        // no op
    }

    override fun onRenderLayout()
    {
        binding.spinner.setSize(model.size)
        binding.spinner.setColor(model.color)
    }

    override fun onPopulateView()
    {
        // no op
    }
}
