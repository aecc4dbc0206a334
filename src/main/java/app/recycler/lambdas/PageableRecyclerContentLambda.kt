package app.recycler.lambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import app.compose.util.runComposable
import app.ui.MultiCallback
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel

/**
 * Pull-to-refresh content of a pageable Compose list: a lazy column over the component's list
 * state whose items come from the remembered item builder (MultiCallback kind 14), rebuilt after
 * every page load.
 */
class PageableRecyclerContentLambda(private val component: PageableComposeRecyclerComponent) : (BoxScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        val model = component.model as PageableComposeRecyclerModel
        // The list runs as a composable body on this composer.
        composer.runComposable {
            val items = remember(component) { MultiCallback(component, 14) as (LazyListScope) -> Unit }
            LazyColumn(component.scrollableContentModifier.fillMaxSize(), model.listState) {
                // Read so that the list is rebuilt after every load.
                model.loadCount
                items(this)
            }
        }
    }
}
