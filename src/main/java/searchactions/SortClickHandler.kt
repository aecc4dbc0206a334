package searchactions

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.showPopupMenuOptions
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel.SearchSort
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable

/**
 * The sort badge of the search screen: a click shows the sort [actions] as a popup menu on the
 * badge. The three sorts are the ones those actions apply.
 */
class SortClickHandler(
    @JvmField val actions: List<ActionWithTitle>,
    @JvmField val fragment: SearchFragment,
    @JvmField val model: SearchFragmentModel,
    @JvmField val relevanceSort: SearchSort,
    @JvmField val mostRecentSort: SearchSort,
    @JvmField val oldestSort: SearchSort,
) : MNConsumer<BadgeModel>, Serializable {

    override fun acceptThrows(badge: BadgeModel) {
        val anchor = fragment.view?.findViewById<View>(badge.viewId) ?: return
        actions.showPopupMenuOptions(anchor)
    }
}
