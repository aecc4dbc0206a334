package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a BadgeWithCountComponent: a title and the number shown beside it.
 */
class BadgeWithCountModel(
    var count: Int = 0,
    var title: MNString = MNString.EMPTY,
) : BaseComponentModel<BadgeWithCountModel>()
