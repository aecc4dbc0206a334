package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One phase of a [PhasedContainerComponent]: the component it shows (if any) and the handler
 * told true when the phase becomes the active one and false when another phase replaces it.
 */
class PhasedComponentBinder<T : BaseComponent<*, *>>(
    val component: T?,
    val onPhaseChangedHandler: MNConsumer<Boolean>?,
) {

    /** Tells the handler whether this phase is now active. */
    fun notifyPhaseChanged(isActive: Boolean) {
        onPhaseChangedHandler?.accept(isActive)
    }

    companion object {
        @JvmStatic
        fun createFrom(
            component: BaseComponent<*, *>? = null,
            onPhaseChangedHandler: MNConsumer<Boolean>? = null,
        ): PhasedComponentBinder<BaseComponent<*, *>> = PhasedComponentBinder(component, onPhaseChangedHandler)
    }
}
