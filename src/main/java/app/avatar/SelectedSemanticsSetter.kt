/*
 * Semantics block that marks a node selected exactly when its index equals selectedIndex, for use
 * as Modifier.semantics properties.
 */
package app.avatar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

class SelectedSemanticsSetter(
    private val index: Int,
    private val selectedIndex: Int,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(props: SemanticsPropertyReceiver) {
        props.selected = index == selectedIndex
    }
}
