/*
 * Acts as the success callback of a reply-page fetch: the untyped result is cast to a comment list
 * and merged into the post detail, under the parent comment and in the fetch direction. Only after
 * that does the follow-up action fire.
 */
package threads

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable

/**
 * Receives a page of replies to [parentId] fetched in [direction] (kind 2): the page goes into
 * that comment's thread, then [onSuccess] runs.
 */
class ChildPageConsumer(
    @JvmField val kind: Int,
    @JvmField val parentId: Long,
    @JvmField val detail: PostDetail,
    @JvmField val direction: PaginationDirection,
    @JvmField val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(page: Any?) {
        when (kind) {
            2 -> {
                // The unchecked cast relies on this consumer receiving only comment pages. Any
                // other payload throws ClassCastException here, so onSuccess does not run.
                detail.insertChildPage(parentId, direction, page as ListData<CommentData>)
                MNCallback.safeInvoke(onSuccess)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
