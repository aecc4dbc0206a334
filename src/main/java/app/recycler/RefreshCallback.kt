package app.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Success handler of a forced recycler refresh (kinds 0 and 1): the refresh indicator stops.
 */
class RefreshCallback(val recycler: RecyclerComponent, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        recycler.toggleRecyclerRefreshing(false)
    }
}
