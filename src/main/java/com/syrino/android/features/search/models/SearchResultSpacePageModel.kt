package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A space page post found by search, with the content type tag it was found under. */
class SearchResultSpacePageModel(
    var postData: PostData,
    var tagTypeData: TypeData
) : BaseComponentModel<SearchResultSpacePageModel>()
