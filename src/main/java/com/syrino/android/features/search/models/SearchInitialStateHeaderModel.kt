package com.syrino.android.features.search.models

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the header shown before anything is searched: the name of the space searched in and
 * a line describing what can be found.
 */
class SearchInitialStateHeaderModel : BaseComponentModel<SearchInitialStateHeaderModel>() {

    /** The description under the space name. */
    var text: String = ""

    /** Name of the space the search runs in. */
    var space: String = ""
}
