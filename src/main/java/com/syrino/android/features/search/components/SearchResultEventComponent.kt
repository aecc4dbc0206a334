/*
 * Shows one event search result. The binding is made lazily on first read, and the click listener
 * is set once when the layout is initialized. Each populate pass writes the event title and hands
 * the event and this component to MultiLambda kind 20, which gets the space badge view. Render
 * adds nothing.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is an event: its title and space badge; a click opens that instance. */
class SearchResultEventComponent(model: SearchResultEventModel) :
    BaseComponent<SearchResultEventComponent, SearchResultEventModel>(model) {

    val binding: ComponentSearchResultEventBinding by lazy {
        LazyVarFactory(this, 27).invoke() as ComponentSearchResultEventBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_event

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 24))
    }

    override fun onPopulateView() {
        binding.title.text = model.event.title
        // The badge is filled through MultiLambda rather than here, so what the badge shows is
        // decided in that call, not in this class.
        MultiLambda(model.event, this, 20).invoke(binding.spaceBadge)
    }

    override fun onRenderLayout() {}
}
