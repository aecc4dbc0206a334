package pagination

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable

/**
 * Receives a page of top-level comments fetched in [direction] (kind 3): the page goes into the
 * post's root thread, then [onSuccess] runs.
 */
class RootPageConsumer(
    @JvmField val kind: Int,
    @JvmField val onSuccess: MNAction,
    @JvmField val detail: PostDetail,
    @JvmField val direction: PaginationDirection
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(page: Any?) {
        when (kind) {
            3 -> {
                detail.insertRootPage(page as ListData<CommentData>, direction)
                MNCallback.safeInvoke(onSuccess)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
