package com.syrino.android.ui.components.drilldownselection

import com.syrino.android.data.contracts.PageLoadResult

/**
 * A drill-down source for previews: a short fixed list of names, filtered by the search term
 * (ignoring case) and served as one page.
 */
object PreviewPageableModel : DrilldownPageableModel<String>() {

    private val names = listOf("Amsterdam", "Berlin", "Copenhagen", "Dublin", "Edinburgh", "Florence", "Geneva", "Helsinki")

    override suspend fun fetchPage(searchTerm: String, offset: Int): PageLoadResult {
        val page = names.filter { it.contains(searchTerm, ignoreCase = true) }.drop(offset)
        items.addAll(page)
        return PageLoadResult.Success(page.size, false)
    }
}
