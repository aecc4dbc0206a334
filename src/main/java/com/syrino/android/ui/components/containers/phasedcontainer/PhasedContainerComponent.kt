package com.syrino.android.ui.components.containers.phasedcontainer

import android.view.View
import app.handlers.ComponentBindingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows one phase of its model at a time: switching phase swaps the shown component and tells
 * the old and the new phase's handlers. A busy model that keeps its phase in the background holds
 * the phase on screen until it is idle.
 */
class PhasedContainerComponent(model: PhasedContainerModel) :
    ChildrenHostComponent<PhasedContainerComponent, PhasedContainerModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBindingSupplier(this, 23).invoke() as ComponentContainerBinding }

    /** The phase on screen, which lags the model's while it is busy in the background. */
    private var shownPhase = -1

    init {
        model.addOnPropertyChangedHandler { name: String -> if (name == PhasedContainerModel.PROPERTY_PHASE) applyPhase() }
        model.addOnBusyHandler { _: Boolean -> applyPhase() }
    }

    override fun getLayoutResource(): Int = R.layout.component_container

    override fun onInitializeLayout(view: View) {
        attachChildContainer(binding.containerChildren)
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() {
        applyPhase()
    }

    private fun applyPhase() {
        val target = model.currentPhase
        if (target == shownPhase || target < 0 || !isLayoutInitialized()) return
        if (model.isBusy && model.keepInBackgroundIfBusy && shownPhase >= 0) return
        val previous = model.phases.getOrNull(shownPhase)
        val next = model.phases[target]
        shownPhase = target
        clearChildren()
        next.component?.let { addChild(it as BaseComponent<*, *>) }
        previous?.notifyPhaseChanged(false)
        next.notifyPhaseChanged(true)
    }
}
