package com.syrino.android.app.models

/**
 * A list model that can be narrowed by a search term (empty for no search).
 */
interface SearchableModel
{
    var searchTerm: String
}
