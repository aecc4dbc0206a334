/*
 * Attaches the click listener once in onInitializeLayout and writes the link's title and address
 * in onPopulateView; onRenderLayout applies no styling. The binding is created lazily on first
 * access, which is the first populate.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is a link into the app: its title over the link; a click opens the link. */
class SearchResultAppLinkComponent(model: SearchResultAppLinkModel) :
    BaseComponent<SearchResultAppLinkComponent, SearchResultAppLinkModel>(model) {

    val binding: ComponentSearchResultAppLinkBinding by lazy {
        LazyVarFactory(this, 24).invoke() as ComponentSearchResultAppLinkBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_app_link

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 21))
    }

    override fun onPopulateView() {
        // Both texts are rewritten from appLinkData on every populate, so a reused view never
        // keeps an older result's values.
        binding.title.text = model.appLinkData.title
        binding.link.text = model.appLinkData.link
    }

    override fun onRenderLayout() {}
}
