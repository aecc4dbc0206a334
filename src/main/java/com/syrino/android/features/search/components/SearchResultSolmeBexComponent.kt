package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.extensions.load
import com.syrino.android.features.search.models.SearchResultSolmeBexModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is a space: its avatar and name; a click opens the space. */
class SearchResultSolmeBexComponent(model: SearchResultSolmeBexModel) :
    BaseComponent<SearchResultSolmeBexComponent, SearchResultSolmeBexModel>(model) {

    val binding: ComponentSearchResultSolmeBexBinding by lazy {
        // Any type outside 0 to 28 binds a space result.
        LazyVarFactory(this, 29).invoke() as ComponentSearchResultSolmeBexBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_solme_bex

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 26))
    }

    override fun onPopulateView() {
        binding.avatar.load(model.solmeBex.avatarImageUrl)
        binding.name.text = model.solmeBex.name
    }

    override fun onRenderLayout() {}
}
