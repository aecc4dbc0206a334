package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import java.io.Serializable

/**
 * The search filter entry for one space (kind 2): the search is scoped to [spaceId].
 */
class SpaceIdAction(
    @JvmField val model: SearchFragmentModel,
    @JvmField val spaceId: Long,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            2 -> model.spaceId = spaceId
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
