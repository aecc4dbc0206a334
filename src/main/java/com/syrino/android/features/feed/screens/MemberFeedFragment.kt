package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery

/**
 * The posts of one member (the current user when none is given).
 */
class MemberFeedFragment : BaseFeedFragment() {

    private val memberId: Long
        get() = getArgumentSafe(ARG_MEMBER_ID, User.current().id)

    /** The empty state sits at the top, under the title, rather than in the middle. */
    @VerticalAlignmentStyle
    val emptySpaceAlignment: Int = VerticalAlignmentStyle.TOP

    override val hostContext: Int
        get() = FeedContext.MEMBER_FEED

    override fun onCreateFeedQuery(): FeedQuery = MemberFeedQuery.create(memberId)

    override fun onSetupComponents() {
        feedModel.setEmptyStateAlignment(emptySpaceAlignment)
        super.onSetupComponents()
    }

    companion object {
        private const val ARG_MEMBER_ID = "member_id"

        @JvmStatic
        @JvmOverloads
        fun create(person: Person? = null): MemberFeedFragment = MemberFeedFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_MEMBER_ID, person?.id ?: User.current().id) }
        }
    }
}
