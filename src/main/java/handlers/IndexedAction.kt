package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import java.io.Serializable

/**
 * The search filter entry for the whole network (kind 10): the search is scoped to the current
 * network.
 */
class IndexedAction(@JvmField val model: SearchFragmentModel, @JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            10 -> model.spaceId = Network.current().id
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
