package com.syrino.android.features.search.models

import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A space found by search. */
class SearchResultSolmeBexModel(
    var solmeBex: SolmeBexData
) : BaseComponentModel<SearchResultSolmeBexModel>()
