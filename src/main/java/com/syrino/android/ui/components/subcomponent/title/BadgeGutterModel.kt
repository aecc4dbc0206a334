/*
 * Holds the badge list for one gutter slot and passes a badge tap to the registered listener. Its
 * setters only store values and return the model for chaining; they do not mark it dirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel

/**
 * Badges in a title's gutter; a tap on one is passed to the badge click listener.
 */
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>() {
    private var badges: List<BadgeModel> = emptyList()
    private var onBadgeClickListener: MNConsumer<BadgeModel>? = null

    fun getBadges(): List<BadgeModel> = badges

    fun hasBadges(): Boolean = badges.isNotEmpty()

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel = apply { this.badges = badges }

    /**
     * Replaces the whole list with a one-item list.
     */
    fun setBadge(badge: BadgeModel): BadgeGutterModel = setBadges(listOf(badge))

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>): BadgeGutterModel = apply {
        onBadgeClickListener = listener
    }

    /**
     * If no listener is set, the tap is dropped.
     */
    fun signalBadgeClick(badge: BadgeModel) {
        onBadgeClickListener?.accept(badge)
    }
}
