package com.syrino.android.features.search.models

import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An event found by search, at the instance the search returned. */
class SearchResultEventModel(
    var event: Event
) : BaseComponentModel<SearchResultEventModel>()
