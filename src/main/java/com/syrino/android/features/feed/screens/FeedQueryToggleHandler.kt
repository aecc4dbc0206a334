package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.CheckboxGroup

/**
 * Called when an option of the feed query editor is toggled: kind 0 for the sort group, kind 2 for
 * the filter group. Either way the edited query is read again from both groups.
 */
class FeedQueryToggleHandler(
    private val fragment: FeedQueryFragment,
    private val kind: Int
) : MNConsumer<CheckboxGroup> {

    override fun acceptThrows(group: CheckboxGroup) {
        fragment.updateQueryFromSelection()
    }
}
