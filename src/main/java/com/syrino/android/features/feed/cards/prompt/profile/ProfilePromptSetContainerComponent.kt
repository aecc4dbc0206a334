/*
 * Shows a ProfilePromptSetCard's prompt cards in a horizontal carousel inside the feed. Setup
 * builds the inner RecyclerComponent and wires a nested-scroll listener that resolves the parent
 * recycler from the model on demand. Population then sizes the carousel from the prompts and
 * points the card's onPromptRemoved at this component's adapter. That lets a card removed from the
 * data animate out of the list.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener
import promptset.PromptSetAdapter

/**
 * Component that shows the prompt cards of a [ProfilePromptSetCard] in a horizontal list.
 */
class ProfilePromptSetContainerComponent(model: ProfilePromptSetContainerModel) :
  BasePromptCardComponent<
    ProfilePromptSetContainerComponent,
    ProfilePromptSetContainerModel,
    ProfilePromptSetCard>(model) {

  private val recyclerComponent = RecyclerComponent(RecyclerModel())
  private val adapter = PromptSetAdapter(this)
  /**
   * The lambda reads model.parentRecycler each time it is needed, so the parent may be set after
   * this component is built.
   */
  private val scrollListener = HorizontalRecyclerViewNestedScrollListener { model.parentRecycler }

  override fun onRenderLayout() { }

  override fun onSetupComponents() {
    // The view must exist before the model and recycler below are touched, since the layout
    // manager takes its context from rootView.
    recyclerComponent.createView(inflater)

    recyclerComponent.model.apply {
      layoutManager = LinearLayoutManager(recyclerComponent.rootView.context, LinearLayoutManager.HORIZONTAL, false)
      adapter = this@ProfilePromptSetContainerComponent.adapter
      itemDecorator = CarouselDecoration()
      isSwipeToRefreshEnabled = false
    }

    recyclerComponent.recycler.apply {
      // Removing before adding keeps the listener registered once if setup runs again on the same
      // recycler.
      removeOnItemTouchListener(scrollListener)
      addOnItemTouchListener(scrollListener)
    }

    recyclerComponent.model.apply {
      // Scroll start and stop are passed to the listener so it knows when the carousel is being
      // dragged while nested in the feed.
      onStartScroll = MNConsumer { scrollListener.startScrolling() }
      onStopScroll = MNAction { scrollListener.stopScrolling() }
    }

    addComponent(recyclerComponent)
  }

  override fun onPopulateView() {
    val cards = model.cardModel.promptCards
    // A single large prompt makes the whole carousel use the large height
    val height = when {
      // With three prompts of which one is large, any() is true and all three items get the large
      // height.
      cards.any { it.prompt.isLargeSize() } -> resolveDimen(R.dimen.prompt_set_height_large)
      else -> resolveDimen(R.dimen.prompt_set_height_small)
    }

    // Height is set on both the model and the recycler's layout params so the two agree before
    // rendering.
    recyclerComponent.model.height = MNDimen.fromDimension(height)
    recyclerComponent.recycler.setLayoutParamsHeight(height)
    // Reassigned on every populate, so the card always notifies the adapter of the component
    // currently showing it, using the index dynamicRemovePrompt removed.
    model.cardModel.onPromptRemoved = MNConsumer { removedIndex ->
      adapter.notifyItemRemoved(removedIndex)
    }

    recyclerComponent.renderAndPopulate()
  }
}
