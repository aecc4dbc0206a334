package com.syrino.android.ui.components.recycler

/**
 * What a [SimpleComposeRecyclerComponent] shows: its loading content, its error content, or the
 * list itself.
 */
enum class SimpleListLoadingState {
    Loading,
    Error,
    Success,
}
