/*
 * Stacks up to three child components in top, centre and bottom containers. Each setter stores its
 * component and repopulates all three containers. Rendering sets the root background from the
 * model's style and shows or hides a dimming overlay over the centre.
 */
package com.syrino.android.ui.components.containers

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Up to three components stacked: top, centre and bottom, on the model's background, with an
 * overlay that can dim the centre part.
 */
class VerticalSplitContainerComponent(model: VerticalSplitContainerModel) :
    BaseComponent<VerticalSplitContainerComponent, VerticalSplitContainerModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSplitContainerVerticalBinding.bind(it) }

    /**
     * Kept here so each populate can place them again; null leaves that container empty.
     */
    private var topComponent: BaseComponent<*, *>? = null
    private var centerComponent: BaseComponent<*, *>? = null
    private var bottomComponent: BaseComponent<*, *>? = null

    override fun getLayoutResource(): Int = R.layout.component_split_container_vertical

    fun setTopComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent = apply {
        topComponent = component
        populateView()
    }

    fun setCenterComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent = apply {
        centerComponent = component
        populateView()
    }

    fun setBottomComponent(component: BaseComponent<*, *>?): VerticalSplitContainerComponent = apply {
        bottomComponent = component
        populateView()
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        show(topComponent, binding.topComponentContainer)
        show(centerComponent, binding.centerComponentContainer)
        show(bottomComponent, binding.bottomComponentContainer)
    }

    override fun onRenderLayout() {
        when (model.style) {
            VerticalSplitContainerModel.Style.BOX -> binding.root.setBackgroundColor(model.backgroundColor.get(viewContext))
            // NONE clears any background that an earlier BOX render set.
            VerticalSplitContainerModel.Style.NONE -> binding.root.background = null
        }
        binding.centerOverlay.visibility = if (model.isCenterOverlayOn) View.VISIBLE else View.GONE
        // Black at alpha 128 of 255 is about half opacity, so the centre part shows through,
        // dimmed.
        binding.centerOverlay.setBackgroundColor(Color.argb(128, 0, 0, 0))
    }

    private fun show(component: BaseComponent<*, *>?, container: FrameLayout) {
        // A view already inside this container is kept and only re-rendered, so repopulating does
        // not detach and re-add it.
        val view = component?.let { it.createView(inflater ?: LayoutInflater.from(viewContext), container) }
        if (view != null && view.parent === container) {
            component?.renderAndPopulate()
            return
        }
        // Otherwise the container is emptied, which also leaves it blank when the component is
        // null.
        container.removeAllViews()
        if (component == null || view == null) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        component.renderAndPopulate()
    }
}
