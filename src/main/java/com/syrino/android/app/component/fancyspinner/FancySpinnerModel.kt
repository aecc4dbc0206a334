/*
 * Holds what the fancy spinner shows: a size, a color and a state. spin, transition and reset
 * change the state and call markDirty unless told not to. Each returns early when it would change
 * nothing. The state order is SPINNING, then TRANSITIONING, then CHECKED, and the component calls
 * markEnteredCheckedState for the last step.
 */
package com.syrino.android.app.component.fancyspinner

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.IconSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>() {
    private var onEnteredCheckedStateHandler: MNConsumer<FancySpinnerModel>? = null
    var size: IconSize = IconSize.SIZE_64
    var color: SpinnerView.Color = SpinnerView.Color.DEFAULT
    var state: FancySpinnerState = FancySpinnerState.NONE
    /**
     * TRANSITIONING still counts as not checked.
     */
    val isChecked: Boolean get() = state == FancySpinnerState.CHECKED

    fun setOnEnteredCheckedStateHandler(handler: MNConsumer<FancySpinnerModel>?) {
        onEnteredCheckedStateHandler = handler
    }

    fun markEnteredCheckedState() {
        state = FancySpinnerState.CHECKED
        // The handler runs after the state is CHECKED but before markDirty, so it already sees
        // isChecked as true.
        onEnteredCheckedStateHandler?.accept(this)
        markDirty()
    }

    fun reset(autoMarkDirty: Boolean = true) {
        if (state == FancySpinnerState.NONE) return

        state = FancySpinnerState.NONE
        // With false, the state changes without markDirty, and the caller must mark the model
        // dirty.
        if (autoMarkDirty) markDirty()
    }

    fun spin(autoMarkDirty: Boolean = true) {
        if (state == FancySpinnerState.SPINNING) return

        state = FancySpinnerState.SPINNING
        if (autoMarkDirty) markDirty()
    }

    fun transition(autoMarkDirty: Boolean = true) {
        // transition is ignored unless the model is spinning, so reset followed by transition
        // leaves the state NONE.
        if (state != FancySpinnerState.SPINNING) return
        if (state == FancySpinnerState.TRANSITIONING) return

        state = FancySpinnerState.TRANSITIONING
        if (autoMarkDirty) markDirty()
    }
}
