package com.syrino.android.features.search.models

import com.syrino.android.data.json.CommentData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A comment found by search; opening it scrolls its post to the comment. */
class SearchResultCommentModel(
    var commentData: CommentData
) : BaseComponentModel<SearchResultCommentModel>()
