package drawer.compose

/**
 * The fixed links at the bottom of the drawer.
 */
enum class NavigationDestination {
    /** The network's feed. */
    Post,

    /** The network's media library (its feed of media posts). */
    MediaLibrary,

    /** The network's people settings. */
    GroupManagement,

    /** Going live to the whole network. */
    Live,
}
