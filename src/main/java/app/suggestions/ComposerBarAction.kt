/*
 * Runs one composer bar step chosen by actionId: opening an attachment picker, replacing the
 * current attachment, removing it, padding the input or settling the commit state. Each picker
 * step hands the model a ComposerBarConsumer whose id decides how the picked value is cast and
 * attached, so the ids used here must match the cases in that consumer.
 */
package app.suggestions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Actions that affect the state of this component.
 */
class ComposerBarAction(private val component: ComposerBarComponent, private val actionId: Int) : MNAction, Serializable {
    override fun runThrows() {
        when(actionId) {
            // Ids 10, 4, 6 and 8 open the media, GIF, image and file pickers as they are. Ids 11,
            // 5, 7 and 9 call removeAttachment first and then open the same picker, because also
            // runs its block after the removal returns.
            10 -> component.model.signalOnAttachMediaClick(ComposerBarConsumer(component, 7))
            11 -> component.removeAttachment().also {
                component.model.signalOnAttachMediaClick(
                    ComposerBarConsumer(
                        component,
                        11
                    )
                )
            }

            4 -> component.model.signalOnAttachGifClick(ComposerBarConsumer(component, 8))
            5 -> component.removeAttachment().also {
                component.model.signalOnAttachGifClick(
                    ComposerBarConsumer(
                        component,
                        4
                    )
                )
            }

            6 -> component.model.signalOnAttachImageClick(ComposerBarConsumer(component, 3))
            7 -> component.removeAttachment().also {
                component.model.signalOnAttachImageClick(
                    ComposerBarConsumer(
                        component,
                        12
                    )
                )
            }

            8 -> component.model.signalOnAttachFileClick(ComposerBarConsumer(component, 10))
            9 -> component.removeAttachment().also {
                component.model.signalOnAttachFileClick(
                    ComposerBarConsumer(
                        component,
                        5
                    )
                )
            }

            0 -> {
                Timber.d("Media Delete Clicked")
                component.removeAttachment()
            }

            // The chooser result reaches consumer case 1 as an MNOptional, and a null inner value
            // attaches nothing.
            1 -> DialogUtil.showImageChooserDialog(ComposerBarConsumer(component, 1))

            2 -> {
                if (component.binding.commitTextButton.isShown) {
                    // Reserves room on the right of the input for the visible commit button. For
                    // example, a width of 96 plus a right padding of 16 gives 112. The other three
                    // sides are set to 0, and the padding is left alone while the button is
                    // hidden.
                    val offset = component.binding.commitTextButton.width + component.binding.commitTextButton.paddingRight
                    component.binding.inputEdit.setPadding(0, 0, offset, 0)
                }
            }

            3 -> {
                component.binding.commitContainer.visible(false)
                if (component.commitPending) {
                    component.commitPending = false
                    component.updateCommitState()
                }
            }

            else -> {
                // Any other id ends the upload and refreshes the commit state. This includes 12,
                // which ComposerBarUpdater passes to resolveLink.
                component.setUploading(false)
                component.updateCommitState()
            }
        }
    }
}
