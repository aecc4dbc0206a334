/*
 * Composable box body that picks its content from the model's listLoadingState: the model's
 * loading content, its error content, or a full-size LazyColumn driven by the model's list state.
 * The Composer and a change bitmask arrive alongside the BoxScope, and the body may skip itself
 * when nothing changed. Each state sits in its own replace group, so switching states swaps out
 * the previous content's slots. The list content lambda is remembered per component and rebuilt
 * only when the component instance changes.
 */
package app.recycler.lambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.util.runComposable
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerModel
import com.syrino.android.ui.components.recycler.SimpleListLoadingState
import app.ui.MultiCallback
import ui.MessageFormatter

/**
 * Internal composable content of this component.
 */
@Suppress("UNCHECKED_CAST")
class RecyclerContentLambda(private val component: SimpleComposeRecyclerComponent) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(p1: BoxScope, p2: Composer, p3: Int) {
        var resultParent = p3
        // When the scope bits (mask 6) are unset, the scope's change state is unknown, so it is
        // checked here: 4 marks it changed and 2 unchanged.
        if ((resultParent and 6) == 0) {
            resultParent = resultParent or (if (p2.changed(p1)) 4 else 2)
        }
        // For p3 = 0 with an unchanged scope, resultParent becomes 2, and 2 and 19 is 2, not 18,
        // so the body still runs in full.
        if ((resultParent and 19) == 18 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-684154851, resultParent, -1, "com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent.ComposeContent.<anonymous>.<anonymous> (SimpleComposeRecyclerComponent.kt:18)")
            }
            // The model is cast on every read; a model of any other type throws a
            // ClassCastException.
            val listLoadingState = (component.model as SimpleComposeRecyclerModel).listLoadingState
            when (listLoadingState) {
                SimpleListLoadingState.Loading -> {
                    p2.startReplaceGroup(-162002543)
                    val loadingContent = (component.model as SimpleComposeRecyclerModel).loadingContent
                        as Function3<BoxScope, Composer, Int, Unit>?
                    loadingContent?.invoke(p1, p2, resultParent and 0xe)
                    p2.endReplaceGroup()
                }
                SimpleListLoadingState.Error -> {
                    p2.startReplaceGroup(-161867693)
                    val errorContent = (component.model as SimpleComposeRecyclerModel).errorContent
                        as Function3<BoxScope, Composer, Int, Unit>?
                    errorContent?.invoke(p1, p2, resultParent and 0xe)
                    p2.endReplaceGroup()
                }
                SimpleListLoadingState.Success -> {
                    p2.startReplaceGroup(-161720009)
                    val lazyListState = (component.model as SimpleComposeRecyclerModel).listState
                    val contentModifier = component.scrollableContentModifier
                    val modifier2 = contentModifier.fillMaxSize()
                    p2.startReplaceGroup(1657357296)
                    // The remembered lambda is rebuilt when the component changed, or on first
                    // composition, when the slot still holds Composer.Empty.
                    val changed = p2.changed(component)
                    var resultComponent = p2.rememberedValue()
                    if (changed || resultComponent === Composer.Empty) {
                        resultComponent = MultiCallback(component, 16)
                        p2.updateRememberedValue(resultComponent)
                    }
                    val lazyContentLambda = resultComponent as Function1<LazyListScope, Unit>
                    p2.endReplaceGroup()
                    // LazyColumn runs as a composable body on this composer. Only modifier2 and
                    // lazyListState are applied; every other argument keeps its default.
                    p2.runComposable { LazyColumn(modifier2, lazyListState, content = lazyContentLambda) }
                    p2.endReplaceGroup()
                }
                else -> throw MessageFormatter.unexpectedBranchError(p2, 1657340131)
            }
            // The trace section is closed only when tracing is active, matching the check that
            // opened it.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
