/*
 * Hosts one child component in a frame layout. Assigning component repopulates the frame. Each
 * populate empties the frame, creates the child's view, moves it into the frame and then renders
 * and populates the child.
 */
package com.syrino.android.ui.components.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.handlers.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A plain frame around one other component: whichever component is set is shown in it, and
 * setting another replaces it.
 */
class FrameComponent(model: BaseComponentModel<*>) : BaseComponent<FrameComponent, BaseComponentModel<*>>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingSupplier(this, 15).invoke() as ComponentFrameBinding }

    var component: BaseComponent<*, *>? = null
        set(value) {
            field = value
            populateView()
        }

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        // Before the layout exists there is no frame, so a component assigned earlier is only
        // stored until a later populate.
        if (!isLayoutInitialized()) return
        val frame = binding.root as ViewGroup
        // The frame is emptied first, so setting null leaves it blank and a new child replaces the
        // old one.
        frame.removeAllViews()
        val child = component ?: return
        val view = child.createView(inflater ?: LayoutInflater.from(viewContext), frame)
        (view.parent as? ViewGroup)?.removeView(view)
        frame.addView(view)
        child.renderAndPopulate()
    }

    override fun onRenderLayout() = Unit
}
