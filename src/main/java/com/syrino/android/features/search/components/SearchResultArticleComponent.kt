package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import app.dispatch6.CallbackDispatcher
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A search result that is an article: its content type badge, title, text and the badge of its
 * space. A click opens the article.
 */
class SearchResultArticleComponent(model: SearchResultArticleModel) :
    BaseComponent<SearchResultArticleComponent, SearchResultArticleModel>(model) {

    val binding: ComponentSearchResultArticleBinding by lazy {
        LazyVarFactory(this, 25).invoke() as ComponentSearchResultArticleBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 22))
    }

    override fun onPopulateView() {
        val post = model.postData
        binding.title.text = post.title
        binding.body.text = HtmlUtil.stripHtml(post.text)
        // The type badge shows only when the result came with a content type tag.
        binding.typeBadge.visibility = if (model.tagTypeData.name.isBlank()) View.GONE else View.VISIBLE
        CallbackDispatcher(this, 3).invoke(binding.typeBadge)
        MultiLambda(post, this, 19).invoke(binding.spaceBadge)
    }

    override fun onRenderLayout() {}
}
