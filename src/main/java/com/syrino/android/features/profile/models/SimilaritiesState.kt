package com.syrino.android.features.profile.models

/**
 * Loading state of what the current user has in common with the member shown.
 */
sealed class SimilaritiesState {
    /** Not loaded; [onFetch] loads the similarities. */
    class Empty(val onFetch: () -> Unit) : SimilaritiesState()

    data object Loading : SimilaritiesState()

    /** [similarities] is the text to show; [focusOnInterests] puts the shared interests first. */
    data class Success(
        val similarities: String,
        val focusOnInterests: Boolean = false
    ) : SimilaritiesState()

    class Error(val onRetry: () -> Unit) : SimilaritiesState()
}
