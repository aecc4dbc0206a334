package com.syrino.android.ui.components.recycler

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import app.ui.MultiCallback
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * A Compose list of a pageable model's items: the next page loads when the list is scrolled near
 * its end (and at first, when nothing is loaded), and pulling the list reloads it from the start.
 */
class PageableComposeRecyclerComponent(model: PageableComposeRecyclerModel) :
    BaseComposeRecyclerComponent<PageableComposeRecyclerComponent, PageableComposeRecyclerModel>(model) {

    @Composable
    override fun ComposeContent() {
        val listState = model.listState
        LaunchedEffect(this) {
            snapshotFlow {
                val info = listState.layoutInfo
                val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
                last >= info.totalItemsCount - PREFETCH_DISTANCE
            }.distinctUntilChanged().filter { it }.collect { model.loadNextPage() }
        }
        PullToRefreshContainer {
            @Suppress("UNCHECKED_CAST")
            val items = remember(this@PageableComposeRecyclerComponent) {
                MultiCallback(this@PageableComposeRecyclerComponent, 14) as (LazyListScope) -> Unit
            }
            LazyColumn(scrollableContentModifier.fillMaxSize(), listState) {
                // Read so that the list is rebuilt after every load.
                model.loadCount
                items(this)
            }
        }
    }

    private companion object {
        /** How many items before the end the next page starts loading. */
        const val PREFETCH_DISTANCE = 5
    }
}

/** The content type of an item when the list names none. */
val pageableListItemDefaultContentType: (Any?) -> Any? = { null }

/** The content type of the item at an index of [list], as [contentType] gives it. */
fun pageableListItemContentType(contentType: (Any?) -> Any?, list: List<*>): (Int) -> Any? =
    { index -> contentType(list[index]) }

/** Draws the item at an index of [list] through [component]. */
fun pageableListItemContent(list: List<*>, component: PageableComposeRecyclerComponent): @Composable LazyItemScope.(Int) -> Unit =
    { index -> component.RenderItem(list[index]) }
