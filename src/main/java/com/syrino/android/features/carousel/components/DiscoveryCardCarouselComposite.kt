/*
 * Shows one discovery group inside a vertical recycler component. The adapter is created together
 * with the composite and forwards touch-intercept changes to the model's signalOnInterceptTouch.
 * onSetupComponents builds the recycler view and attaches the adapter. onPopulateView then feeds
 * the adapter the model's single group and sets the recycler's minimum height from the group's
 * first item before rendering, so it relies on the recycler already being set up.
 */
package com.syrino.android.features.carousel.components

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class DiscoveryCardCarouselComposite(
    model: DiscoveryCardCarouselModel
) : BaseCompositeComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model) {

    val recycler: RecyclerComponent = RecyclerComponent(RecyclerModel())
    val adapter = DiscoveryAdapter().apply {
        setOnTouchChangeListener { onInterceptTouch ->
            this@DiscoveryCardCarouselComposite.model.signalOnInterceptTouch(onInterceptTouch)
        }
    }

    override fun onRenderLayout() {}

    override fun onSetupComponents() {
        val inflater = inflater
        // The view has to exist before its model is configured, because the layout manager below
        // takes its context from rootView.
        recycler.createView(inflater)
        recycler.model.apply {
            adapter = this@DiscoveryCardCarouselComposite.adapter
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
            isSwipeToRefreshEnabled = false
        }
        recycler.applySunkEdges()

        addComponent(recycler)
    }

    override fun onPopulateView() {
        adapter.apply {
            loading = false
            // The !! throws if FragmentNavigator has no current fragment when the view is
            // populated.
            updateFragmentAndSpace(FragmentNavigator.getCurrentFragment()!!, model.spaceContext)
            // The whole group is wrapped in a one-element list, so the vertical recycler holds
            // exactly one row.
            setResultList(listOf(model.searchResultData))
        }
        recycler.apply {
            // Reserves room for the carousel before items lay out. An empty group, or one whose
            // first item is neither kind, yields zero.
            model.minimumHeight = this@DiscoveryCardCarouselComposite.model.getMinimumHeightFromSearchResultDataType()
            renderAndPopulate()
        }
    }
}
