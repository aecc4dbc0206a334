/*
 * Builds the hot/cold answering component for PollComposite and refills it from the card on each
 * populate. A tap on a scale point reaches forwardVote, which sends the vote through the shared
 * submit path.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * A hot/cold poll card: the member votes by tapping a point of the scale.
 */
class PollHotColdComposite(model: PollHotColdCompositeModel) :
    PollComposite<PollHotColdComposite, PollHotColdCompositeModel, PollHotColdCard>(model) {

    override fun createPollComponent(container: ContainerComponent): PollHotColdComponent {
        val component = PollHotColdComponent(PollHotColdModel())
        component.createView(container.inflater)
        // The listener receives the tapped component and the choice built from its segment;
        // forwardVote passes only the choice on.
        component.onVoteListener = MNBiConsumer<PollHotColdComponent, ChoiceBodyData> { votedOn, choice -> forwardVote(votedOn, choice) }
        return component
    }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        // A component of another kind is hidden instead of filled.
        if (component !is PollHotColdComponent) {
            component.model.gone()
            return
        }
        component.model.populateFromCardModel(model.cardModel)
        component.model.setFeedHost(model.feedHost)
        component.model.show()
        component.model.markDirty()
    }
}
