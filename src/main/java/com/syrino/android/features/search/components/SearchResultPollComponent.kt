/*
 * Shows a poll search result: the poll's title and, through MultiLambda kind 21, its space badge.
 * The binding comes lazily from DispatchingSupplier kind 1, and the click listener is attached
 * once in layout setup. Render adds nothing.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch7.DispatchingSupplier
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is a poll: its question and space badge; a click opens the poll. */
class SearchResultPollComponent(model: SearchResultPollModel) :
    BaseComponent<SearchResultPollComponent, SearchResultPollModel>(model) {

    val binding: ComponentSearchResultPollBinding by lazy {
        DispatchingSupplier(this, 1).invoke() as ComponentSearchResultPollBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_poll

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 28))
    }

    override fun onPopulateView() {
        // The poll is held as a PostData, so its question is read from the post title.
        binding.title.text = model.pollData.title
        MultiLambda(model.pollData, this, 21).invoke(binding.spaceBadge)
    }

    override fun onRenderLayout() {}
}
