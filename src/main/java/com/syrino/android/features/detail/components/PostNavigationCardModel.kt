/*
 * Holds the texts and style for the post navigation card, with helpers to set the title from a
 * plain string and the subtitle from a relative unlock time. The has* checks treat blank text as
 * absent and drive which views the component shows.
 */
package com.syrino.android.features.detail.components

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class PostNavigationCardModel : BaseComponentModel<PostNavigationCardModel>() {

    /**
     * Fields default to MNString.EMPTY, so a freshly built card shows nothing until values are
     * set.
     */
    var postTitle = MNString.EMPTY
    var subtitle = MNString.EMPTY
    var message = MNString.EMPTY
    var style = PostNavigationCardStyle.UNLOCKED

    fun setPostTitle(title: String) {
        postTitle = MNString.fromString(title)
    }

    fun hasMessage() = message.isNotBlank()

    fun hasPostTitle() = postTitle.isNotBlank()

    fun hasSubtitle() = subtitle.isNotBlank()

    fun setTimeUnlockedAsSubtitle(unlockTime: String?) {
        // Null or blank input leaves the existing subtitle unchanged rather than clearing it;
        // otherwise the time is formatted in the long relative form, with a minimum delta of
        // 60_000, and placed into the unlocks_x string.
        unlockTime?.takeIf { it.isNotBlank() }?.let {
            subtitle = MNString.fromStringRes(
                R.string.unlocks_x,
                TimeWizard.formatRelative(
                    it,
                    TimeFormat.Relative.Long,
                    minimumAbsoluteDelta = 60_000L,
                    context = TechDebt.getContext()
                )
            )
        }
    }

}
