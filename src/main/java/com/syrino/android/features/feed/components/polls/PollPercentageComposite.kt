/*
 * Supplies the percentage-poll component for the shared poll composite. createPollComponent
 * inflates a component with a fresh model into the container. renderPollComponent then binds that
 * component to this composite's card and host. Any other component type is hidden rather than
 * rendered.
 */
package com.syrino.android.features.feed.components.polls

import android.view.ViewGroup
import android.widget.LinearLayout

import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.ui.components.ContainerComponent

class PollPercentageComposite(model: PollPercentageCompositeModel)
  : PollComposite<PollPercentageComposite, PollPercentageCompositeModel, PollPercentageCard>(model) {

  override fun createPollComponent(container: ContainerComponent): PollPercentageComponent {
    val component = PollPercentageComponent(PollPercentageModel())
    component.createView(container.inflater, container.childContainer)
    return component
  }

  override fun renderPollComponent(component: BasePollComponent<*, *>) {
    // A component of another type is only hidden, so a mismatched child never renders stale
    // content.
    if (component !is PollPercentageComponent) {
      component.model.gone()
      return
    }

    // A weight of 1 makes sibling components split the LinearLayout's space equally. Existing
    // params are assumed to be LinearLayout.LayoutParams, and the cast throws otherwise.
    if (component.rootView.layoutParams == null) {
      component.rootView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
    } else {
      (component.rootView.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
    }
    // Votes are forwarded to this composite. The model is filled from the card and host before it
    // is shown and marked dirty.
    component.setOnVoteListener(::forwardVote)
    component.model.populateFromCardModel(model.cardModel)
    component.model.setFeedHost(model.feedHost)
    component.model.show()
    component.model.markDirty()
  }

  companion object
}
