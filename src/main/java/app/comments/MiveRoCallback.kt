/*
 * Finishes a DraftMiveRo commit from one result, and kind picks between success handling and
 * failure handling. On success, the PostData updates the original post when that post is not
 * empty. The saved draft is deleted unless the post is being edited, the draft is reset, and the
 * PostData reaches the callback.
 */
package app.comments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

class MiveRoCallback(
    val post: DraftMiveRo,
    val callback: MNConsumer<Any?>,
    val kind: Int,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) { when (kind) {
        0 -> { val p = (t as PostData)
            Timber.d("Post creation was successful!")
            if (post.originalPost.isNotEmpty()) post.originalPost.updateFromPostData(p)
            if (!post.isEditing) DraftMiveRo.deleteDraftMiveRo(post.questionTag.isNotEmpty())
            post.reset()
            callback.accept(p)
        }
        else -> { val p = (t as CommandError)
            Timber.w("Failed to upload pending asset!")

            // On failure, the callback gets the CommandError only when the draft has no content.
            // Otherwise, a warning toast is shown, and nothing is passed to the callback from
            // here.
            if (post.hasContent()) {
                Timber.w("Continuing commit without asset...")
                if (post.hasPendingImageAsset) ToastUtil.showWarning(R.string.post_image_upload_in_progress)
                else ToastUtil.showWarning(R.string.post_upload_in_progress)
            } else {
                Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                callback.accept(p)
            }
        }
    } }
}
