package drawer.compose

/**
 * Something that changed what the drawer lists, sent to its view model.
 */
sealed class NavigationDrawerAction {
    /**
     * The network's collections changed (one was created, or a link screen closed): reload them.
     */
    object CollectionsUpdated : NavigationDrawerAction()
}
