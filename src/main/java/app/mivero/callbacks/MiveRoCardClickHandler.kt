/*
 * Forwards a card click to the composite. Kind 0 expects a ContainerModel and any other kind a
 * TextModel, and a parameter of the wrong type throws ClassCastException before onCardClicked
 * runs.
 */
package app.mivero.callbacks

import com.syrino.android.features.feed.components.mivero.MiveRoComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel

class MiveRoCardClickHandler(
  private val composite: MiveRoComposite,
  private val kind: Int
) : (Any) -> Unit {

  override fun invoke(param: Any) {
    when (kind) {
      0 -> {
        // ContainerModel
        val unused = param as ContainerModel
        composite.onCardClicked()
      }
      else -> {
        // TextModel
        val unused = param as TextModel
        composite.onCardClicked()
      }
    }
  }
}
