/*
 * Handles three unrelated results picked by kind, casting context, position and action to what
 * each kind needs. Kind 0 moves the list selection, kind 1 counts results against a threshold, and
 * any other kind finishes a comment draft on a post screen. A value of the wrong type throws
 * ClassCastException at its cast.
 */
package app.members.args

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListAdapter
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class MembersActionConsumer(
    private val context: Any,
    private val position: Int,
    private val action: Any,
    private val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(result: Any) {
        when (kind) {
            0 -> {
                val fragment = context as GeneralMembersListFragment
                val adapter = action as GeneralMembersListAdapter
                result as MemberListComponent
                // Redraws the old row so it loses its highlight. For example, with row 2 selected,
                // tapping row 5 redraws rows 2 and 5, and tapping row 5 again redraws only row 5.
                if (fragment.selectedPosition != position) {
                    adapter.notifyItemChanged(fragment.selectedPosition)
                }
                fragment.selectedPosition = position
                adapter.notifyItemChanged(position)
            }
            1 -> {
                val jira = context as AtomicInteger
                @Suppress("UNCHECKED_CAST")
                val taskListener = action as MNConsumer<Any>
                result as JiraObjectData
                // Only report once the expected number of results has arrived
                if (jira.incrementAndGet() >= position) {
                    // The check is >= on a shared counter. With position 3, the third call and
                    // every later one invoke the listener.
                    MNCallback.safeInvoke(taskListener, result)
                }
            }
            else -> {
                val fragment = context as PostDetailFragment
                val onSuccess = action as MNAction
                val commentId = result as Long
                fragment.clearDraft()
                // A negative position refreshes every row instead of a single one.
                if (position > -1) {
                    fragment.recyclerAdapter.notifyItemChanged(position)
                } else {
                    fragment.recyclerAdapter.notifyDataSetChanged()
                }
                fragment.recyclerAdapter.notifyDataSetChanged()
                // The flag is cleared before the scroll and before onSuccess runs.
                fragment.committingDraft = false
                fragment.scrollToComment(commentId)
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }
}
