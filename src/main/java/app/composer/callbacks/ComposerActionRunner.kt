/*
 * Runs one of four composer actions, chosen by the integer kind fixed at construction, each time
 * runThrows is called: toggling the cropped image, refreshing the draft's dirty state, finishing a
 * link resolution, or removing the attachment.
 */
package app.composer.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import java.io.Serializable

class ComposerActionRunner(
    private val component: ComposerComponent,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                with(component) {
                    toggleCroppedImage()
                }
            }

            1 -> {
                with(component) {
                    (model as ComposerComponentModel).draftPost.refreshDirtyState()
                }
            }

            // Kind 2 is the completion that ComposerEventConsumer passes to resolveLink, so the
            // spinner is hidden whether or not a link resolved.
            2 -> {
                with(component.binding.linkSpinner) {
                    gone()
                }
                // If no link resolved, the current attachment preview is left unchanged.
                if ((component.model as ComposerComponentModel).draftPost.hasResolvedLink) {
                    component.updateAttachmentPreview()
                }
            }

            else -> {
                component.removeAttachment()
            }
        }
    }
}
