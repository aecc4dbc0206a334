package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A plain post found by search, shown with its image (or the logo when it has none). */
class SearchResultSimplePostModel(
    var postData: PostData
) : BaseComponentModel<SearchResultSimplePostModel>()
