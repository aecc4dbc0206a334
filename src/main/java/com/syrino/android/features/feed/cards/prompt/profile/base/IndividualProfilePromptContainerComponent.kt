/*
 * Hosts one prompt card and redraws it when the card's state changes. Populating registers the
 * container as the card's stateChangeListener, and each redraw swaps in the card's component for
 * its current state, animated by the move from the state drawn before.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard.PromptState
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A component that can swap between various [IndividualProfilePromptCard] components.
 */
class IndividualProfilePromptContainerComponent(model: IndividualProfilePromptContainerModel) :
    BaseCompositeComponent<IndividualProfilePromptContainerComponent, IndividualProfilePromptContainerModel>(model) {

    /**
     * The state drawn last; since it starts at NONE (0), the first INITIAL draw slides with
     * Gravity.RIGHT.
     */
    private var lastState = PromptState.NONE
    override fun onSetupComponents() {
        rootView.setBackgroundResource(R.drawable.background_rounded_rect_home_v3)
        ColorPainter.paintBackground(rootView, R.color.v4_container_less_transparent)
    }

    override fun onPopulateView() {
        // Replaces any listener set earlier, so only the container populated most recently hears
        // of state changes.
        model.card.stateChangeListener = MNConsumer { showCurrentState() }
        showCurrentState()
    }

    override fun onRenderLayout() {
        // do nothing as component add themselves
    }

    /** The prompts were edited: the card's current state is shown again. */
    fun onPromptSetEdited() {
        showCurrentState()
    }

    private fun showCurrentState() {
        val currentState = model.card.getCurrentState()
        val transition = PromptState.getAnimationForTransition(lastState, currentState)
        lastState = currentState

        // Every child is removed and a new component is built each time, even when the state is
        // unchanged and the transition is null.
        clearAllComponents()
        val component = model.card.getComponentForCurrentState(rootView as ViewGroup)
        component.createView(inflater)
        addComponent(
            component,
            -1,
            transition
        )
    }
}
