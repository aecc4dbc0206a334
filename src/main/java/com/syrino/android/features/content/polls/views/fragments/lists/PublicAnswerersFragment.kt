package com.syrino.android.features.content.polls.views.fragments.lists

import app.callbacks6.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * Who gave each answer of a poll whose answers are public: one tab per answer, opened on the
 * answer that was tapped.
 */
class PublicAnswerersFragment : LegacyBaseTabbedParentFragment() {

    lateinit var pollCard: PollCard
        private set
    private var initialIndex: Int = 0

    override fun onSetupParent(onRefresh: MNAction) {
        // Registers one tab per answer, then lets the shown tab load its list.
        DispatchConsumer(this, onRefresh, 0).accept(null)
    }

    override fun onPopulateParent() {
        setTitle(pollCard.postTitle)
        if (initialIndex >= 0) {
            switchToChild(initialIndex)
        }
    }

    companion object {
        /** The answerers of [pollCard], opened on the answer at [index]. */
        @JvmStatic
        fun create(pollCard: PollCard, index: Int): PublicAnswerersFragment = PublicAnswerersFragment().apply {
            this.pollCard = pollCard
            this.initialIndex = index
        }
    }
}
