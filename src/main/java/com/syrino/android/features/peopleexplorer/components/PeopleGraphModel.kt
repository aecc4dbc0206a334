package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a person's people graph: the members the person follows, and the one picked among them
 * (an empty member when none is picked).
 */
class PeopleGraphModel(val person: Person) : BaseComponentModel<PeopleGraphModel>() {

    val people: MutableList<MemberData> = ArrayList()

    var selectedPerson: MemberData = MemberData()
}
