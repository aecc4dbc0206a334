/*
 * Serializable callback bound to a video attachment and its composer, whose behaviour depends on
 * which public constructor built it. Both public constructors take the same two types in opposite
 * order. Composer first gives kind 0, which opens the image chooser and passes the picked image to
 * the attachment. Attachment first gives kind 1, which marks both models dirty.
 */
package app.composer.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The constructor is private, so callers cannot pick kind directly and it can only be 0 or 1.
 */
class ComposerAttachmentRunner private constructor(
    private val kind: Int,
    private val composer: ComposerComponent,
    private val attachment: VideoAttachmentComponent
) : MNAction, Serializable {

    constructor(
        composer: ComposerComponent, attachment: VideoAttachmentComponent
    ) : this(0, composer, attachment)

    constructor(
        attachment: VideoAttachmentComponent, composer: ComposerComponent
    ) : this(1, composer, attachment)

    override fun runThrows() {
        when (kind) {
            0 -> {
                // Open the image chooser and hand the picked image to the attachment
                DialogUtil.showImageChooserDialog { image ->
                    attachment.attemptSetImage(image)
                }
            }

            else -> {
                // Mark both the attachment and the composer as dirty
                attachment.model.markDirty()
                composer.model.markDirty()
            }
        }
    }
}
