package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import app.recycler.lambdas.RecyclerContentLambda

/**
 * A Compose list of a fixed set of items: its model's loading or error content while the list is
 * not ready, else the header, one entry per item and the footer.
 */
class SimpleComposeRecyclerComponent(model: SimpleComposeRecyclerModel) :
    BaseComposeRecyclerComponent<SimpleComposeRecyclerComponent, SimpleComposeRecyclerModel>(model) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun ComposeContent() {
        PullToRefreshContainer(
            rememberComposableLambda(-684154851, true, RecyclerContentLambda(this)) as @Composable BoxScope.() -> Unit
        )
    }
}

/** The content type of an item when the list names none. */
val simpleItemDefaultContentType: (Any?) -> Any? = { null }

/** The content type of the item at an index of [list], as [contentType] gives it. */
fun simpleItemContentType(contentType: (Any?) -> Any?, list: List<*>): (Int) -> Any? =
    { index -> contentType(list[index]) }

/** Draws the item at an index of [list] through [component]. */
fun simpleItemContent(list: List<*>, component: SimpleComposeRecyclerComponent): @Composable LazyItemScope.(Int) -> Unit =
    { index -> component.RenderItem(list[index]) }
