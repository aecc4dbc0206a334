package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent

/**
 * A discovery prompt in the feed: the prompt's spaces, posts or people as a discovery carousel.
 * While the carousel takes the touches, the feed does not scroll.
 */
class DiscoveryCardPromptComponent(model: DiscoveryCardPromptModel) :
    BasePromptCardComponent<DiscoveryCardPromptComponent, DiscoveryCardPromptModel, DiscoveryCard>(model) {

    private val carousel = DiscoveryCardCarouselComposite(DiscoveryCardCarouselModel())

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        carousel.createView(layoutInflater)
        carousel.model.onInterceptTouchHandler = MNBiConsumer { _, allow ->
            model.feedHost.toggleHostScrollIntercept(!allow)
        }
        addComponent(carousel)
    }

    override fun onPopulateView() {
        carousel.model.searchResultData = DiscoveryGroupData.createFromPrompt(viewContext, model.currentPrompt)
        carousel.renderAndPopulate()
    }
}
