package com.syrino.android.features.drawer.pages

/**
 * Something the drawer asks its host to do once: close the drawer, show the network's details,
 * open the go-live flow, or open a custom link. Each carries what runs when it is done.
 */
open class SideEffect {
    /**
     * Close the drawer, then run [onClosed].
     */
    class CloseTheDrawer(val onClosed: () -> Unit) : SideEffect()

    /**
     * Show the dialog with the network's details; [onDismiss] runs when it closes.
     */
    class ShowNetworkDetailsDialog(val onDismiss: () -> Unit) : SideEffect()

    /**
     * Start going live for the whole network; [onComplete] runs afterwards.
     */
    class GoLiveNetwork(val onComplete: () -> Unit) : SideEffect()

    /**
     * Open a custom link of the network; [onComplete] runs once it is shown.
     */
    class ShowCustomLink(val url: String, val onComplete: () -> Unit) : SideEffect()
}
