package searchactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel.SearchSort
import java.io.Serializable

/**
 * A sort menu entry of the search screen: picking it makes [sort] the current sort. Kinds 0
 * (oldest first), 1 (relevance) and 2 (newest first) only tell the entries apart.
 */
class SortAction(
    @JvmField val model: SearchFragmentModel,
    @JvmField val sort: SearchSort,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0, 1, 2 -> model.currentSearchSortType = sort
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
