package handlers

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.showPopupMenuOptions
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable

/**
 * Badge clicks on the search screen. Kind 23 (target the [SearchFragment]) hands the badge to the
 * sort or the space filter handler, chosen by the badge's tag; kind 24 (target the filter
 * actions) shows those actions as a popup menu on the clicked badge.
 */
class IndexedHandler(@JvmField val target: Any, @JvmField val kind: Int) : MNConsumer<BadgeModel>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(badge: BadgeModel) {
        when (kind) {
            23 -> {
                val model = (target as SearchFragment).viewModel
                when (badge.tag) {
                    SearchFragmentModel.SORT_TAG -> model.onSortClickedHandler?.accept(badge)
                    SearchFragmentModel.SPACE_FILTER_TAG -> model.onSpaceFilterClickedHandler?.accept(badge)
                }
            }
            24 -> {
                val actions = target as List<ActionWithTitle>
                val anchor = MBApplication.getMainActivity().findViewById<View>(badge.viewId) ?: return
                actions.showPopupMenuOptions(anchor)
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
