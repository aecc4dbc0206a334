/*
 * Commits a draft comment by wrapping the onCommit callback in two consumers and passing them,
 * with the draft, to the fragment's post detail object in a single call.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.DraftComment
import app.members.args.MembersActionConsumer
import java.io.Serializable

/** Commits the draft comment through the fragment's post detail. */
class PostDetailDraftAction(
    private val fragment: PostDetailFragment,
    private val draft: DraftComment,
    private val index: Int,
    private val onCommit: MNAction,
) : MNAction, Serializable {

    /**
     * postDetail is read when the action runs, not when it is built, so the commit goes through
     * whatever detail object the fragment holds at that moment.
     */
    override fun runThrows() {
        val detail = fragment.postDetail
        val membersAction = MembersActionConsumer(fragment, index, onCommit, 2)
        val commentResultAction = ActionConsumer(fragment, onCommit, 1)
        detail.commitDraft(fragment, draft, membersAction, commentResultAction)
    }
}
