package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import kotlinx.coroutines.launch

/** What a page slot shows by default: a spinner while the page loads. */
internal val DefaultPageContent: @Composable () -> Unit = {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        SpinnerComponent(SpinnerSize.SIZE_24)
    }
}

/**
 * A vertical list of the model's items ([content] adds them, [key] gives each its list key), with
 * a slot before them for the previous page and one after them for the next page while there are
 * more. A slot fetches its page as soon as it is composed, unless the model has that page load by
 * button: then the slot's content (a button) does the loading.
 */
@Composable
fun <K : Any, T> VerticalGalteTroComponent(
    model: GalteTroModel<K, T>,
    key: (T) -> K,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    header: LazyListScope.() -> Unit,
    previousPageContent: @Composable () -> Unit = DefaultPageContent,
    nextPageContent: @Composable () -> Unit = DefaultPageContent,
    content: LazyListScope.() -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        reverseLayout = model.isReversed,
        verticalArrangement = verticalArrangement,
    ) {
        galteTroItems(model, key, header, previousPageContent, nextPageContent, content)
    }
}

/** The horizontal form of [VerticalGalteTroComponent]. */
@Composable
fun <K : Any, T> HorizontalGalteTroComponent(
    model: GalteTroModel<K, T>,
    key: (T) -> K,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    header: LazyListScope.() -> Unit,
    previousPageContent: @Composable () -> Unit = DefaultPageContent,
    nextPageContent: @Composable () -> Unit = DefaultPageContent,
    content: LazyListScope.() -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        reverseLayout = model.isReversed,
        horizontalArrangement = horizontalArrangement,
    ) {
        galteTroItems(model, key, header, previousPageContent, nextPageContent, content)
    }
}

/**
 * Preview: a vertical list that grows by a page at either end as soon as that end comes into
 * view, with the default spinner in the page slots.
 */
@Preview
@Composable
fun VerticalInfinitePreviewWithSpinner() {
    val host = remember { InfinitePreviewModel() }
    VerticalGalteTroComponent(
        model = remember(host) { GalteTroModel<Int, Int>(host) },
        key = { it },
        header = {},
        content = { infinitePreviewRows(host) },
    )
}

/**
 * Preview: a vertical list whose pages at either end load on a tap of the button in their slot.
 */
@Preview
@Composable
fun VerticalInfinitePreviewWithButton() {
    val host = remember { InfinitePreviewModel() }
    val scope = rememberCoroutineScope()
    VerticalGalteTroComponent(
        model = remember(host) {
            GalteTroModel<Int, Int>(host, isNextPageLoadedByButton = true, isPreviousPageLoadedByButton = true)
        },
        key = { it },
        header = {},
        previousPageContent = {
            InfinitePreviewButton("Load previous") { scope.launch { host.previousPageLoadStrategy.fetchMore() } }
        },
        nextPageContent = {
            InfinitePreviewButton("Load next") { scope.launch { host.nextPageLoadStrategy.fetchMore() } }
        },
        content = { infinitePreviewRows(host) },
    )
}

private fun LazyListScope.infinitePreviewRows(host: InfinitePreviewModel) {
    items(host.toList(), key = { it }) { number ->
        Text("Item $number", Modifier.fillMaxWidth().padding(16.dp))
    }
}

@Composable
private fun InfinitePreviewButton(text: String, onClick: () -> Unit) {
    SimpleButtonComponent(
        SimpleButtonModel(text = text, onClick = onClick),
        SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
        Modifier.fillMaxWidth().padding(16.dp),
    )
}

/** The previews' items: numbered rows, a page more at either end on each fetch, never ending. */
private class InfinitePreviewModel : IndexablePageableModel<Int> {
    private val items = mutableStateListOf<Int>().apply { addAll(0 until PREVIEW_PAGE_SIZE) }

    override val count: Int
        get() = items.size

    override val previousPageLoadStrategy = PageLoadStrategy {
        val first = items.firstOrNull() ?: 0
        items.addAll(0, ((first - PREVIEW_PAGE_SIZE) until first).toList())
        PageLoadResult.Success(PREVIEW_PAGE_SIZE, true)
    }

    override val nextPageLoadStrategy = PageLoadStrategy {
        val next = (items.lastOrNull() ?: -1) + 1
        items.addAll(next until next + PREVIEW_PAGE_SIZE)
        PageLoadResult.Success(PREVIEW_PAGE_SIZE, true)
    }

    override fun getItem(index: Int): Int = items[index]

    override fun getItemPosition(item: Int): Int = items.indexOf(item)

    override fun iterator(): Iterator<Int> = items.iterator()

    override fun clear() {
        items.clear()
        previousPageLoadStrategy.clear()
        nextPageLoadStrategy.clear()
    }
}

private const val PREVIEW_PAGE_SIZE = 20

private fun <K : Any, T> LazyListScope.galteTroItems(
    model: GalteTroModel<K, T>,
    key: (T) -> K,
    header: LazyListScope.() -> Unit,
    previousPageContent: @Composable () -> Unit,
    nextPageContent: @Composable () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    val pageable = model.pageableModel
    val first = pageable.firstOrNull()
    val last = pageable.lastOrNull()
    pageSlot(
        strategy = pageable.previousPageLoadStrategy,
        slotKey = "previous_" + (first?.let { key(it).toString() } ?: "0"),
        loadsByButton = model.isPreviousPageLoadedByButton,
        slotContent = previousPageContent,
    )
    header()
    content()
    pageSlot(
        strategy = pageable.nextPageLoadStrategy,
        slotKey = "next_" + (last?.let { key(it).toString() } ?: "0"),
        loadsByButton = model.isNextPageLoadedByButton,
        slotContent = nextPageContent,
    )
}

/**
 * The slot of one page while the strategy has more: its content, and the fetch when the page is
 * not loaded by button. The slot's key changes with the items at that end, so each new page
 * brings a new slot and a new fetch.
 */
private fun LazyListScope.pageSlot(
    strategy: PageLoadStrategy?,
    slotKey: String,
    loadsByButton: Boolean,
    slotContent: @Composable () -> Unit,
) {
    if (strategy == null || !strategy.hasMore) return
    item(key = slotKey) {
        slotContent()
        if (!loadsByButton) {
            LaunchedEffect(slotKey) { strategy.fetchMore() }
        }
    }
}
