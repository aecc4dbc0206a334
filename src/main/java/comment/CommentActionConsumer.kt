/*
 * Dispatches click and error callbacks for one CommentComponent, with the branch chosen by the
 * index given at construction. Most branches forward to a signal method on the component's model
 * but skip it while the comment's video is still processing; the image-viewer branch has no such
 * check. Each branch first casts its argument, so an argument of another type throws
 * ClassCastException before any action runs.
 */
package comment

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class CommentActionConsumer(private val targetComponet: CommentComponent, private val index: Int) :
    MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        when (index) {
            0 -> {
                val _component = t as CommentActionView
                // Indexes 0 and 1 lead to different signals, the reply icon versus the reply
                // click, and both are suppressed during video processing.
                if (!targetComponet.getModel().comment.isVideoProcessing()) {
                    targetComponet.getModel().signalReplyIconClick()
                }
            }
            1 -> {
                val _component = t as CommentActionView
                if (!targetComponet.getModel().comment.isVideoProcessing()) {
                    targetComponet.getModel().signalReplyClick()
                }
            }
            2 -> {
                val _component = t as CommentActionView
                if (!targetComponet.getModel().comment.isVideoProcessing()) {
                    targetComponet.getModel().signalOptionsClick()
                }
            }
            3 -> {
                val _component = t as MediaAttachmentModel
                // Opens the comment's own full-size image URL, not anything read from the
                // attachment model argument.
                ViewImageDialog.createUsingUrl(targetComponet.getModel().comment.fullSizeImageUrl)
                    .show()
            }
            4 -> {
                val _component = t as AttributionModel
                if (!targetComponet.getModel().comment.isVideoProcessing()) {
                    targetComponet.getModel().signalAttributionClick()
                }
            }
            5 -> {
                val _component = t as CommentActionView
                if (!targetComponet.getModel().comment.isVideoProcessing()) {
                    targetComponet.getModel().signalReactIconClick()
                }
            }
            else -> {
                // Any index outside 0 to 5 handles a failed command. The model is marked idle
                // before the error dialog is shown.
                val error = t as CommandError
                targetComponet.getModel().markIdle()
                DialogUtil.showError(error)
            }
        }
    }
}
