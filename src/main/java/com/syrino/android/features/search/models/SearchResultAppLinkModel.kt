package com.syrino.android.features.search.models

import com.syrino.android.data.json.AppLinkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A link into the app found by search: its title and the deep link it opens. */
class SearchResultAppLinkModel(
    var appLinkData: AppLinkData
) : BaseComponentModel<SearchResultAppLinkModel>()
