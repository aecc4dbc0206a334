/*
 * Turns a numeric action id into a more-menu result and hands it to the consumer when invoked as a
 * no-argument function.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.models.utils.MoreMenuResult

class MoreMenuCallback(
  private val actionId: Int,
  private val consumer: MNConsumer<MoreMenuResult>,
) : () -> Unit {

  override fun invoke() {
    // Ids 0, 1 and 2 map to send-to-draft, edit and delete; any other id, such as 3, falls through
    // to learn more.
    when (actionId) {
      0 -> consumer.accept(MoreMenuResult.create(MoreMenuAction.POST_SEND_TO_DRAFT))
      1 -> consumer.accept(MoreMenuResult.create(MoreMenuAction.POST_EDIT))
      2 -> consumer.accept(MoreMenuResult.create(MoreMenuAction.POST_DELETED))
      else -> consumer.accept(MoreMenuResult.create(MoreMenuAction.LEARN_MORE))
    }
  }
}
