/*
 * Shows a space page search result in the shared article layout. Layout setup creates one click
 * listener and attaches it to both the row and the space badge, so tapping either has the same
 * effect. Populate fills the title, the HTML-stripped body, the type badge and the space badge.
 * The type badge shows only when the tag type has a name.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.dispatch6.CallbackDispatcher
import app.dispatch7.DispatchingSupplier
import app.dispatch7.ViewClickDispatcher
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A search result that is a space page, laid out like an article: content type badge, title,
 * text and space badge. A click opens the page of its space.
 */
class SearchResultSpacePageComponent(model: SearchResultSpacePageModel) :
    BaseComponent<SearchResultSpacePageComponent, SearchResultSpacePageModel>(model) {

    val binding: ComponentSearchResultArticleBinding by lazy {
        DispatchingSupplier(this, 5).invoke() as ComponentSearchResultArticleBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        // One instance, built from this component with ViewClickDispatcher kind 0, is shared by
        // both views below.
        val openSpacePage = ViewClickDispatcher(this, 0)
        view.setOnClickListener(openSpacePage)
        binding.spaceBadge.setOnClickListener(openSpacePage)
    }

    override fun onPopulateView() {
        val post = model.postData
        binding.title.text = post.title
        binding.body.text = HtmlUtil.stripHtml(post.text)
        // A blank tag type name hides the badge. The check runs on every pass, so a recycled row's
        // badge is reset for each page.
        binding.typeBadge.visibility = if (model.tagTypeData.name.isBlank()) View.GONE else View.VISIBLE
        // CallbackDispatcher kind 5 with this component then sets the type badge's content, even
        // when the badge is hidden.
        CallbackDispatcher(this, 5).invoke(binding.typeBadge)
        MultiLambda(post, this, 23).invoke(binding.spaceBadge)
    }

    override fun onRenderLayout() {}
}
