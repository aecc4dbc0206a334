package com.syrino.android.ui.components.recycler

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.lambdas.ComposeLambda
import app.lambdas.ScreenFactory
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty

/**
 * A list drawn with Compose inside a component: the component's compose view shows
 * [ComposeContent], its items are drawn by the model's item content, and the list can be pulled
 * to refresh where the model allows it.
 */
abstract class BaseComposeRecyclerComponent<C : BaseComposeRecyclerComponent<C, M>, M : BaseComposeRecyclerModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    companion object {
        /** The component's delegated properties (its view binding and the list's modifier). */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            BaseComposeRecyclerComponent<*, *>::binding,
            BaseComposeRecyclerComponent<*, *>::scrollableContentModifier,
        )
    }

    internal val binding by AutoComponentViewBinding(this) { ComposeViewLayoutBinding.bind(it) }

    /** The modifier of the scrolling list, tagged for UI tests. */
    @Suppress("UNCHECKED_CAST")
    val scrollableContentModifier: Modifier by lazy(ScreenFactory(6) as () -> Modifier)

    override fun getLayoutResource(): Int = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) {
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(
            composableLambdaInstance(1659633394, true, ComposeLambda(this, 13)) as @Composable () -> Unit
        )
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit

    /** The list with whatever surrounds it. */
    @Composable
    abstract fun ComposeContent()

    /** Draws one item with the model's item content. */
    @Composable
    fun RenderItem(item: Any?) {
        model.itemContent?.invoke(item)
    }

    /** Wraps [content] so that pulling it down refreshes the model while the indicator shows. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun PullToRefreshContainer(content: @Composable BoxScope.() -> Unit) {
        val scope = rememberCoroutineScope()
        val refreshing = model.isRefreshing
        val state = rememberPullRefreshState(refreshing, onRefresh = {
            scope.launch {
                model.isRefreshing = true
                try {
                    model.refresh()
                } finally {
                    model.isRefreshing = false
                }
            }
        })
        Box(Modifier.fillMaxSize().pullRefresh(state, model.canPullToRefresh)) {
            content()
            PullRefreshIndicator(refreshing, state, Modifier.align(Alignment.TopCenter))
        }
    }
}
