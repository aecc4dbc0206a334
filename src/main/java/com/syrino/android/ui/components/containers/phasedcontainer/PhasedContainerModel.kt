package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The phases of a [PhasedContainerComponent] and which of them is active. Switching phase marks
 * the "phase" property changed; while the model is busy and [keepInBackgroundIfBusy] is set, the
 * container keeps showing the phase it had until the model is idle again.
 */
class PhasedContainerModel : BaseComponentModel<PhasedContainerModel>() {

    var phases: List<PhasedComponentBinder<*>> = emptyList()
        private set

    /** Index of the active phase in [phases]; -1 before the first switch. */
    var currentPhase: Int = -1
        private set

    var keepInBackgroundIfBusy: Boolean = false
        private set

    /** (message, error, shouldDisplayMessage, showReload, canGoBack) of a failed phase. */
    var onErrorHandler: ((MNString?, CommandError?, Boolean, Boolean, Boolean) -> Unit)? = null
        private set

    fun setPhases(phases: List<PhasedComponentBinder<*>>): PhasedContainerModel = apply { this.phases = phases }

    fun setOnErrorHandler(handler: (MNString?, CommandError?, Boolean, Boolean, Boolean) -> Unit): PhasedContainerModel =
        apply { onErrorHandler = handler }

    fun setKeepInBackgroundIfBusy(keep: Boolean): PhasedContainerModel = apply { keepInBackgroundIfBusy = keep }

    /** Makes phase [index] the active one; an index outside [phases] is ignored. */
    fun switchToPhase(index: Int): PhasedContainerModel = apply {
        if (index !in phases.indices || index == currentPhase) return@apply
        currentPhase = index
        markPropertyChanged(PROPERTY_PHASE)
    }

    companion object {
        const val PROPERTY_PHASE = "phase"
    }
}
