/*
 * Sets the shared BooleanRef to true when run, for every kind, so holders of the same reference
 * can see that the action ran.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import kotlin.jvm.internal.Ref
import java.io.Serializable

class FlagSetAction(val flag: Ref.BooleanRef, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> flag.element = true
            else -> {
                flag.element = true
            }
        }
    }
}
