package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.callbacks.ProfileErrorOrPostImageFunction
import app.dispatch7.DispatchingSupplier
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A search result that is a plain post: its image (the logo when it has none), title (its text when
 * it has none) and space badge. A click opens the post.
 */
class SearchResultSimplePostComponent(model: SearchResultSimplePostModel) :
    BaseComponent<SearchResultSimplePostComponent, SearchResultSimplePostModel>(model) {

    val binding: ComponentSearchResultSimplePostBinding by lazy {
        DispatchingSupplier(this, 4).invoke() as ComponentSearchResultSimplePostBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_simple_post

    override fun onInitializeLayout(view: View) {
        // Any action outside 0 to 28 opens the post of a simple post result.
        view.setOnClickListener(EmailShareDialog(this, 29))
    }

    override fun onPopulateView() {
        val post = model.postData
        binding.title.text = post.title.ifBlank { HtmlUtil.stripHtml(post.text) }
        val hasImage = post.mainImageUrl.isNotBlank() || post.embeddedLink.imageUrl.isNotBlank()
        ProfileErrorOrPostImageFunction(hasImage, post, this).invoke(null)
        MultiLambda(post, this, 22).invoke(binding.spaceBadge)
    }

    override fun onRenderLayout() {}
}
