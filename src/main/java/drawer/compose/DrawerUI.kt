package drawer.compose

/**
 * Test tags of the drawer's fixed links.
 */
object DrawerUI {
    const val FEED_LINK = "Drawer Feed Link"
    const val MEDIA_LIBRARY_LINK = "Drawer Media Library Link"
    const val PEOPLE_SETTINGS_LINK = "Drawer People Settings Link"
    const val GO_LIVE_LINK = "Drawer Go Live Link"
}
