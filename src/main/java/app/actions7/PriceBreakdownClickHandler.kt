/*
 * Routes clicks from a price-breakdown composite to its listeners, and the kind picks which one:
 * the see-more text, the main button, or the secondary button. Each argument is cast to the
 * expected model type but is not otherwise used.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

internal class PriceBreakdownClickHandler(
  private val composite: PriceBreakdownComposite,
  private val kind: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(arguments: Any) {
    when (kind) {
      0 -> {
        arguments as TextModel
        // Calls through safeInvoke with the composite itself.
        MNCallback.safeInvoke(composite.seeMoreClickListener, composite)
      }

      1 -> {
        arguments as ButtonModel
        // Does nothing if no button listener is set.
        composite.buttonClickListener?.accept(composite)
      }

      else -> {
        arguments as ButtonModel
        // Kind 2 and any higher kind run the model's secondary-button action.
        composite.model.onSecondaryButtonClicked.run()
      }
    }
  }
}
