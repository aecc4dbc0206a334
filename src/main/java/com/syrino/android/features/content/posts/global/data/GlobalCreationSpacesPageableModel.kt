package com.syrino.android.features.content.posts.global.data

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.PageableModel
import com.syrino.android.data.models.Tag
import content.creation.CreationSpacesLoader

/**
 * The spaces the member can create content in, loaded page by page (matching [searchTerm]) for the
 * create flow's space selection.
 */
class GlobalCreationSpacesPageableModel : PageableModel {

    val spaces: MutableList<Tag> = mutableStateListOf()

    /** The next page to load, from 1. */
    var page = 1

    var searchTerm: String = ""

    override val count: Int get() = spaces.size

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy { CreationSpacesLoader(this).load() as PageLoadResult }

    /** Starts over with [term]: the loaded spaces go and paging restarts at page 1. */
    fun search(term: String) {
        searchTerm = term
        clear()
    }

    override fun clear() {
        spaces.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }
}
