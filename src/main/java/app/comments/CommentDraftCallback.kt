/*
 * Handles the result of a comment commit. Every kind casts t to CommentData, logs a kind-specific
 * message and calls draft.resetAfterCommit with that data and the wrapped callback, so kind
 * changes only the log line, and a result that is not CommentData throws ClassCastException.
 */
package app.comments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.DraftComment
import java.io.Serializable
import timber.log.Timber

class CommentDraftCallback(
    val draft: DraftComment,
    val callback: MNConsumer<Any?>,
    val kind: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) { when (kind) {
        0 -> { val c = (t as CommentData)
            Timber.d("Comment Updated!")
            draft.resetAfterCommit(c, callback)
        }
        1 -> { val c = (t as CommentData)
            Timber.d("New Child Comment Posted!")
            draft.resetAfterCommit(c, callback)
        }
        else -> { val c = (t as CommentData)
            Timber.d("New Root Comment Posted!")
            draft.resetAfterCommit(c, callback)
        }
    } }
}
