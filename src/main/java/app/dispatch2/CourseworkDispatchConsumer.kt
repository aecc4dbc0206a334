/*
 * Serves four unrelated callbacks through one serializable consumer. Because target and extra are
 * typed Any, each case casts them, along with the result, to what it needs, and postId is passed
 * through as a post id, space id or grant key. Case 0 loads a quiz attempt result in a coroutine.
 * Case 1 fetches another page of nearby space members. Case 2 replaces a comment's children and
 * then notifies the caller. Any other index computes overall progress from grant data held in a
 * shared Ref and passes it to the target callback.
 */
package app.dispatch2

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.members.screens.SpaceMembersListAdapter

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import app.members.args.MembersFetchConsumer2

import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [methodIndex]; [target] and [extra] are cast per case.
 */
class CourseworkDispatchConsumer(
    private val target: Any,
    private val extra: Any,
    private val postId: Long,
    private val methodIndex: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Takes postId in second position and forwards to the primary constructor with extra and
     * postId put back in order. Both orders build the same object.
     */
    constructor(
        target: Any,
        postId: Long,
        extra: Any,
        methodIndex: Int
    ) : this(target, extra, postId, methodIndex)

    override fun acceptThrows(result: Any?) {
        when (methodIndex) {
            0 -> {
                val model = target as ActionCardModel
                val composite = extra as CourseworkComposite
                val actionCardModel = result as ActionCardModel
                // The card is set busy before the coroutine starts, and the loader receives the
                // same model. The coroutine runs in the composite's lifecycleScope, so it is
                // cancelled when that lifecycle is destroyed.
                model.markBusy()
                composite.lifecycleScope.launch {
                    QuizAttemptResultLoader(
                        composite,
                        postId,
                        model
                    ).invoke()
                }
            }
            1 -> {
                val fragment = target as SpaceMembersListFragment
                val adapter = extra as SpaceMembersListAdapter
                val hasMore = result as Boolean
                // Requests the adapter's current page with a page size of 10.
                // MembersFetchConsumer2 indexes 7 and 1 act as the two outcome callbacks.
                NetworkPresenter.getSpaceMembersNearYou(
                    fragment, postId, adapter.page, 10,
                    MembersFetchConsumer2(
                        adapter,
                        7
                    ),
                    MembersFetchConsumer2(
                        adapter,
                        1
                    )
                )
            }
            2 -> {
                val postDetail = target as PostDetail
                val onCommentAdded = extra as MNAction
                val childComments = result as ListData<*>
                Timber.d("Fetched ${childComments.size()} children comments")
                // The cast to ListData<CommentData> is unchecked because of generic erasure, so an
                // element of another type fails only when it is read.
                postDetail.replaceChildren(postId, childComments as ListData<CommentData>)
                // The callback runs only after the children have been replaced, so it sees the
                // updated list.
                MNCallback.safeInvoke(onCommentAdded)
            }
            else -> {
                val grantFetchCallback = target as MNConsumer<Any?>
                val grantDataRef = extra as Ref.ObjectRef<*>
                val totalLessons = result as Int
                // The grant is read from the Ref when this consumer runs, not when it was built. A
                // null element or data of another type fails the cast, and the callback is then
                // not called.
                val grantData = grantDataRef.element as KalturaGrantData
                grantFetchCallback.accept(
                    grantData.computeOverallProgress(postId)
                )
            }
        }
    }
}
