/*
 * Shows an event page search result in the shared article layout. The binding comes lazily from
 * LazyVarFactory kind 28. Layout setup sets the click listener and hides both badges. Populate
 * fills the title and the HTML-stripped body from the page post.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A search result that is an event page, laid out like an article (title and text, no badges).
 * A click opens the event page.
 */
class SearchResultEventPageComponent(model: SearchResultEventPageModel) :
    BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model) {

    val binding: ComponentSearchResultArticleBinding by lazy {
        LazyVarFactory(this, 28).invoke() as ComponentSearchResultArticleBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 25))
        // Hidden once at setup rather than on each populate, since nothing in this class ever
        // shows them again; reading binding here is also what first creates it.
        binding.typeBadge.visibility = View.GONE
        binding.spaceBadge.visibility = View.GONE
    }

    override fun onPopulateView() {
        binding.title.text = model.postData.title
        binding.body.text = HtmlUtil.stripHtml(model.postData.text)
    }

    override fun onRenderLayout() {}
}
