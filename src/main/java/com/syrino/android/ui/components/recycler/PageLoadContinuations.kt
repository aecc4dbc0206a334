package com.syrino.android.ui.components.recycler

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine bodies that [ComponentAdapter] launches for its loader rows and its refresh: each
 * runs one of the page-load functions of this package for the adapter.
 */
class LoadPagesContinuation(private val adapter: ComponentAdapter<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadPages(adapter)
}

/** Loads the page before the first one shown. */
class LoadPreviousPageContinuation(private val adapter: ComponentAdapter<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadPreviousPage(adapter)
}

/** Loads the page after the last one shown. */
class LoadNextPageContinuation(private val adapter: ComponentAdapter<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadNextPage(adapter)
}

/** Clears the list and loads it again; [onSuccess] runs when it is loaded, [onError] on failure. */
class ForceRefreshContinuation(
    private val adapter: ComponentAdapter<*>,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        forceRefresh(adapter, onSuccess, MNConsumer { error -> onError.accept(error as CommandError) })
}
