/*
 * Acts as a three-argument function whose behaviour is chosen by type at construction. Type 0 only
 * casts its arguments and returns Unit. Any other type measures the child under the incoming
 * constraints and reports a square layout, leaving placement to PlacementAction.
 */
package app.dispatch6

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.layout.PlacementAction

/**
 * Type 0 ignores its arguments; any other type measures the content and lays it out
 * in a square as large as its larger side.
 */
class MeasureLayoutFunction(val type: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Example: a child measuring 120 by 80 gives dimension 120, so the layout is 120 by 120.
        return when (type) {
            // The casts still run, so wrong argument types throw even though the values are
            // unused.
            0 -> (p1 as String).let { (p2 as MNAction).let { (p3 as MNConsumer<*>).let { Unit } } }
            else -> (p1 as MeasureScope).let { measureScope ->
                (p2 as Measurable).let { measurable ->
                    (p3 as Constraints).let { constraints ->
                        measurable.measure(constraints).let { placeable ->
                            Math.max(placeable.width, placeable.height).let { dimension ->
                                measureScope.layout(dimension, dimension, placementBlock = PlacementAction(placeable, dimension, 1))
                            }
                        }
                    }
                }
            }
        }
    }
}
