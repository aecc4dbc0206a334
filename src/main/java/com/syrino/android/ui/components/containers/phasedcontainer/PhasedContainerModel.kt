package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil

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

    /**
     * Reports a failed phase to the user: when the message should be shown, it appears in an
     * information dialog, or the error's own message in an error dialog when there is no message.
     * The container stays on its phase; showReload and canGoBack only matter to screens that
     * draw their own error state.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showErrorMessage(
        message: MNString?,
        error: CommandError?,
        shouldDisplayMessage: Boolean,
        showReload: Boolean,
        canGoBack: Boolean,
    ) {
        if (!shouldDisplayMessage) return
        if (message != null && message.isNotBlank()) DialogUtil.showInfo(message) else DialogUtil.showError(error)
    }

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
