package app.layout

import androidx.compose.ui.layout.Placeable

/**
 * Places a measured child in the middle of a square layout whose side is [dimension] (kind 1:
 * the larger of the child's width and height).
 */
class PlacementAction(val placeable: Placeable, val dimension: Int, val kind: Int) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place((dimension - placeable.width) / 2, (dimension - placeable.height) / 2)
        }
    }
}
