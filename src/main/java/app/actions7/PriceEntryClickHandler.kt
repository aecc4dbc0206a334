/*
 * Routes a click on a price entry's text. Kind 0 runs the title listener, and any other kind runs
 * the price handler. A missing listener makes the click a no-op. A non-TextModel argument throws
 * on the cast.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

internal class PriceEntryClickHandler(
  private val entry: PriceBreakdownModel.PriceEntry,
  private val kind: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(arguments: Any) {
    val viewHolder = arguments as TextModel
    when (kind) {
      0 -> entry.titleClickListener?.run()
      else -> entry.priceClickHandler?.run()
    }
  }
}
