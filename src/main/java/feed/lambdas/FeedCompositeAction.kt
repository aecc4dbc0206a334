/*
 * A serializable feed action whose kind picks the step to run. Kind 0 starts the model's hard
 * refresh and hands it a new kind-1 action. Any other kind redraws every adapter item and turns
 * off the recycler's refreshing indicator.
 */
package feed.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

class FeedCompositeAction(
  private val composite: FeedComposite,
  private val kind: Int
) : MNAction, Serializable {

  override fun runThrows() {
    when (kind) {
      // Hard refresh, then redraw the list once it completes
      0 -> composite.model.signalHardRefresh(
        FeedCompositeAction(
          composite,
          1
        )
      )

      else -> {
        composite.componentAdapter.notifyDataSetChanged()
        composite.host.toggleRecyclerRefreshing(false)
      }
    }
  }
}
