package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * The searched source of a drill-down selection: [search] empties it and loads the first page of
 * items matching a term, and its next-page strategy loads the following pages for the same term.
 * Subclasses fetch one page in [fetchPage].
 */
abstract class DrilldownPageableModel<T> : ListIndexablePageableModel<T>() {

    /** The term the loaded items belong to. */
    var searchTerm: String = ""
        private set

    /** Counts the changes of the loaded items, so that lists that read it redraw after each. */
    var loadCount: Int by mutableIntStateOf(0)
        private set

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        fetchPage(searchTerm, items.size).also { if (it is PageLoadResult.Success) loadCount++ }
    }

    /**
     * Fetches the page of items matching [searchTerm] that starts at [offset], adds them to
     * [items] and tells how many came and whether more follow.
     */
    protected abstract suspend fun fetchPage(searchTerm: String, offset: Int): PageLoadResult

    /** Replaces the loaded items by the first page of those matching [term]. */
    suspend fun search(term: String): PageLoadResult {
        searchTerm = term
        clear()
        nextPageLoadStrategy.clear()
        loadCount++
        return nextPageLoadStrategy.fetchMore()
    }
}
