/*
 * Sets a fixed semantics test tag that UI tests can use to find link navigation items.
 */
package drawer.links

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

val LinkNavigationTag: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "Link Navigation Item"
}
