package com.syrino.android.features.feed.components.polls

import app.dispatch.SwitchBiConsumer
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * A list poll card. A tap on a choice votes for it, or, once answered, shows who answered when
 * answers are public.
 */
class PollMultipleChoiceComposite(model: PollMultipleChoiceCompositeModel) :
    PollComposite<PollMultipleChoiceComposite, PollMultipleChoiceCompositeModel, PollMultipleChoiceCard>(model) {

    override fun createPollComponent(container: ContainerComponent): PollMultipleChoiceComponent {
        val component = PollMultipleChoiceComponent(PollMultipleChoiceModel())
        component.createView(container.inflater)
        // Variant 3 votes for the tapped choice or shows its answerers.
        component.onChoiceClickHandler = SwitchBiConsumer(this, 3)
        return component
    }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        if (component !is PollMultipleChoiceComponent) {
            component.model.gone()
            return
        }
        component.model.populateFromCardModel(model.cardModel)
        component.model.setFeedHost(model.feedHost)
        component.model.show()
        component.model.markDirty()
    }
}
