package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.actions.CallbackDispatcher
import app.compose.util.asComposable
import app.callbacks.dispatch.ListActionLambda
import albetia.DrilldownSelectionActions
import com.syrino.android.app.constants.TestTags
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.search.SearchComponent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * A searchable selection list: the search field, then the source's items matching the typed text
 * (loading further pages as the list nears its end), a custom entry for the typed text where the
 * model allows one, and the model's extra entry. With several entries selected, a bar switches
 * the list between the results and the selected entries. [onSelect] hears every picked entry.
 */
@Composable
fun <T> DrilldownSelectionComponent(
    model: DrilldownSelectionModel<T>,
    modifier: Modifier = Modifier,
    onSelect: (DrilldownRendererData) -> Unit = {},
    drilldownRenderer: @Composable (DrilldownRendererData.RegularItem) -> Unit = { item ->
        @Suppress("UNCHECKED_CAST")
        val onSelectionChanged = remember { CallbackDispatcher(26) as (Boolean) -> Unit }
        DefaultItemRenderer(item, onSelect, model, onSelectionChanged)
    },
    emptyContent: (LazyListScope.() -> Unit)? = null,
) {
    val textFieldState = model.searchModel.textFieldState
    LaunchedEffect(model) {
        snapshotFlow { textFieldState.text.toString() }.distinctUntilChanged().collectLatest { model.pageableModel.search(it) }
    }
    val listState = rememberLazyListState()
    LaunchedEffect(model, listState) {
        // Only a list that shows a page asks for the next: the first page is the search's (fetched
        // alongside it, the same page would be added twice).
        snapshotFlow {
            val info = listState.layoutInfo
            model.pageableModel.any() && info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - PREFETCH_DISTANCE
        }.distinctUntilChanged().filter { it }.collect { model.pageableModel.nextPageLoadStrategy.fetchMore() }
    }
    val showingSelected = model.showingSelectedItems.value && model.selectedItems.isNotEmpty()
    Column(modifier.testTag(TestTags.DRILLDOWN_SELECTION_COMPONENT)) {
        SearchComponent(model.searchModel, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        if (model.canMultiSelect && model.selectedItems.isNotEmpty()) {
            val toggle = remember(model, showingSelected) { DrilldownSelectionActions(model, if (showingSelected) 1 else 2) }
            BasicText(
                text = if (showingSelected) "Show results" else "Selected (${model.selectedItems.size})",
                style = TextStyle(color = MNTheme.colors.textPrimary),
                modifier = Modifier.fillMaxWidth().clickable { toggle.invoke() }.padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        LazyColumn(Modifier.weight(1f), listState) {
            if (showingSelected) {
                model.selectedItems.forEach { data ->
                    item {
                        if (data is DrilldownRendererData.RegularItem) {
                            drilldownRenderer(data)
                        } else {
                            DefaultItemRenderer(data, onSelect, model) {}
                        }
                    }
                }
            } else {
                // Read so that the list is rebuilt whenever the loaded items change.
                model.pageableModel.loadCount
                ListActionLambda(model, emptyContent, asComposable(drilldownRenderer), onSelect).invoke(this)
                val text = textFieldState.text.toString()
                if (model.allowCustomItems.value && text.isNotBlank() && model.pageableModel.none { it.toString() == text }) {
                    item(content = DrilldownCustomItemContent(model, text) { _, data, done ->
                        val entry = data as DrilldownRendererData
                        model.onItemSelected(entry)
                        onSelect(entry)
                        done()
                    })
                }
                item { model.extensibleItemContent() }
            }
        }
    }
}

/** How many entries before the end the next page starts loading. */
private const val PREFETCH_DISTANCE = 5

/**
 * Draws one entry of the searched source with [itemContent]; tapping the entry where the content
 * takes no tap itself hands it to [onItemSelected].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DrilldownSelectionItemContent(
    model: DrilldownSelectionModel<*>,
    item: Any?,
    itemContent: Function3<*, *, *, *>,
    onItemSelected: Function1<*, *>,
) {
    val data = DrilldownRendererData.RegularItem(item, model.isSelected(item))
    Box(Modifier.clickable { (onItemSelected as (DrilldownRendererData) -> Unit)(data) }) {
        asComposable<@Composable (DrilldownRendererData.RegularItem) -> Unit>(itemContent)(data)
    }
}

/**
 * The entry that offers the typed [searchText] itself: tapping it hands [onCustomItem] the text,
 * the custom entry and an action that empties the search field.
 */
fun DrilldownCustomItemContent(
    model: DrilldownSelectionModel<*>,
    searchText: String,
    onCustomItem: (String, Any?, () -> Unit) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    val data = DrilldownRendererData.CustomItem(searchText, model.isSelected(searchText))
    BasicText(
        text = "\"$searchText\"",
        style = TextStyle(color = MNTheme.colors.textPrimary),
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCustomItem(searchText, data, { model.searchModel.textFieldState.clearText() }) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

/**
 * The default row of an entry: its text and a check mark while it is selected. Tapping it selects
 * or deselects the entry in [model] ([onSelectionChanged] learns which), then tells [onSelect].
 */
@Composable
fun DefaultItemRenderer(
    data: DrilldownRendererData,
    onSelect: (DrilldownRendererData) -> Unit,
    model: DrilldownSelectionModel<*>,
    onSelectionChanged: (Boolean) -> Unit,
) {
    val selected = model.isSelected(data.key)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                val current = when (data) {
                    is DrilldownRendererData.RegularItem -> data.copy(isSelected = selected)
                    is DrilldownRendererData.CustomItem -> data.copy(isSelected = selected)
                }
                model.onItemSelected(current, onSelectionChanged)
                onSelect(current)
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicText(
            text = data.displayText,
            style = TextStyle(color = MNTheme.colors.textPrimary),
            modifier = Modifier.weight(1f),
        )
        if (selected) {
            BasicText(text = "\u2713", style = TextStyle(color = MNTheme.colors.textPrimary))
        }
    }
}
