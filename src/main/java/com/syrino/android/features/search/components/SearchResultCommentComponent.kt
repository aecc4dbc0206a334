/*
 * Shows one comment search result. The binding is built lazily on first read, the click listener
 * is attached once when the layout is set up, and each populate pass rewrites the comment text
 * with HTML removed. Render does nothing, so all drawing happens in populate.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch4.LazyVarFactory
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is a comment: its text; a click opens its post scrolled to the comment. */
class SearchResultCommentComponent(model: SearchResultCommentModel) :
    BaseComponent<SearchResultCommentComponent, SearchResultCommentModel>(model) {

    /**
     * Built on first access through LazyVarFactory with this component and kind 26; the cast
     * throws if that factory returns another binding type.
     */
    val binding: ComponentSearchResultCommentBinding by lazy {
        LazyVarFactory(this, 26).invoke() as ComponentSearchResultCommentBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_comment

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 23))
    }

    override fun onPopulateView() {
        binding.commentText.text = HtmlUtil.stripHtml(model.commentData.text)
    }

    override fun onRenderLayout() {}
}
