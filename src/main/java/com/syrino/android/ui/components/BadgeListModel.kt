package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [BadgeListComponent]: the badges in a row, and who hears a tap on one (while the
 * list is enabled).
 */
class BadgeListModel : BaseComponentModel<BadgeListModel>() {

    var badges: List<BadgeModel> = emptyList()
        private set

    var onBadgeClickHandler: MNConsumer<in BadgeModel>? = null

    fun setBadges(badges: List<BadgeModel>): BadgeListModel = apply { this.badges = badges }
}
