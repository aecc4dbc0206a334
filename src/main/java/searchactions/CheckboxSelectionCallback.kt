package searchactions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Phase handler of the search screen, one per phase of its phased container: when [phase]
 * becomes the active one its content joins the screen's body, and it leaves the body when another
 * phase takes over. Phase 0 is the starting state (the search description header), 1 the search
 * results and 2 the space's highlighted hashtags.
 */
class CheckboxSelectionCallback(
    @JvmField val fragment: SearchFragment,
    @JvmField val phase: Int
) : MNConsumer<Boolean> {

    /** The phase's content, made on first activation and shown again on later ones. */
    @Transient private var content: BaseComponent<*, *>? = null

    override fun acceptThrows(isActive: Boolean) {
        val component = content ?: createContent().also { content = it }
        if (isActive) {
            fragment.addBodyComponent(component)
        } else {
            fragment.removeBodyComponent(component)
        }
    }

    private fun createContent(): BaseComponent<*, *> = when (phase) {
        0 -> fragment.initialStateHeaderComponent
        1 -> RecyclerComponent(fragment.viewModel.searchResultsModel)
        2 -> RecyclerComponent(fragment.viewModel.hashtagSuggestionsModel)
        else -> throw IllegalStateException("Unknown phase $phase")
    }
}
