package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An article post found by search, with the content type tag it was found under. */
class SearchResultArticleModel(
    var postData: PostData,
    var tagTypeData: TypeData
) : BaseComponentModel<SearchResultArticleModel>()
