package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An event page found by search: the page post, shown like an article. */
class SearchResultEventPageModel(
    var postData: PostData
) : BaseComponentModel<SearchResultEventPageModel>()
