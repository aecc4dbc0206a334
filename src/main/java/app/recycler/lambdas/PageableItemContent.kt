package app.recycler.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.compose.util.runComposable
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageableModel
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent

/**
 * Item content of a pageable Compose list whose model only gives a count (kind 0): the item at the
 * index is read from the model and drawn by the component.
 */
class PageableItemContent(
    private val component: PageableComposeRecyclerComponent,
    private val pageableModel: PageableModel,
    private val kind: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        when (kind) {
            // The item is drawn as a composable body on this composer.
            0 -> composer.runComposable {
                component.RenderItem((pageableModel as IndexablePageableModel<*>).getItem(index))
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
