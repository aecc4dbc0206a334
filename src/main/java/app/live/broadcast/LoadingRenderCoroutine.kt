/*
 * A suspending wrapper that re-renders the loading component through renderAndPopulate.
 */
package app.live.broadcast

import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent

private suspend fun LiveBroadcastLoadingComponent.renderLoading() {
    renderAndPopulate()
}
