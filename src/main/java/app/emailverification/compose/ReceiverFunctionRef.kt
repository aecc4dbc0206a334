/*
 * Routes an untyped three-argument call to one of two receivers, chosen by an integer. Both the
 * receiver and the arguments are cast at call time. The file-level suppression lets the code
 * reference members that Kotlin visibility would otherwise reject.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.emailverification.compose

import com.syrino.android.app.network.CommandError
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.AndroidComposeView

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel

// Function reference shared by two receivers; [variant] selects the target
class ReceiverFunctionRef(
    private val variant: Int,
    private val receiver: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (variant) {
        // Only variant 0 calls onVerifyEmail. Any other value, such as 1 or -1, calls startDrag. A
        // receiver or argument of the wrong type throws ClassCastException.
        0 -> (receiver as EmailUpdateViewModel).onVerifyEmail(
            p1 as String,
            p2 as MNAction,
            p3 as MNConsumer<CommandError>,
        )

        else -> (receiver as AndroidComposeView).startDrag(
            p1 as DragAndDropTransferData,
            p2 as Size,
            p3 as DrawScope.() -> Unit,
        )
    }
}
