package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A poll post found by search. */
class SearchResultPollModel(
    var pollData: PostData
) : BaseComponentModel<SearchResultPollModel>()
