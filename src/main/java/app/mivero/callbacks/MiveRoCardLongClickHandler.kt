/*
 * Long-click counterpart of the card click handler, as a Serializable MNConsumer. Kind 0 casts the
 * parameter to ContainerModel and any other kind to TextModel, and both then call
 * onCardLongClicked. A parameter of the wrong type throws before that call.
 */
package app.mivero.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.components.mivero.MiveRoComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

class MiveRoCardLongClickHandler(
  private val composite: MiveRoComposite,
  private val kind: Int
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(param: Any) {
    when (kind) {
      0 -> {
        // ContainerModel
        val unused = param as ContainerModel
        composite.onCardLongClicked()
      }
      else -> {
        // TextModel
        val unused = param as TextModel
        composite.onCardLongClicked()
      }
    }
  }
}
