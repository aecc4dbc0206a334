/*
 * Opens a dialog that shows the card's large-scale image, whether it was triggered from a
 * container (kind 0) or from a media attachment (any other kind). The parameter is only
 * type-checked by its cast, which throws on a mismatch, and both branches show the same URL.
 */
package app.mivero.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable

class MiveRoImageViewConsumer(
  private val card: MiveRoCard,
  private val kind: Int
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(param: Any) {
    when (kind) {
      0 -> {
        // Container callback
        val container = param as ContainerModel
        ViewImageDialog.createUsingUrl(card.getLargeScaleImageUrl()).show()
      }
      else -> {
        // Media attachment callback
        val attachment = param as MediaAttachmentModel
        ViewImageDialog.createUsingUrl(card.getLargeScaleImageUrl()).show()
      }
    }
  }
}
