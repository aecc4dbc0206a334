package com.syrino.android.features.search.models

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member found by search. */
class SearchResultMemberModel(
    var memberData: MemberData
) : BaseComponentModel<SearchResultMemberModel>()
