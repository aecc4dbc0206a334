@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.pointerinput

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import kotlinx.coroutines.CoroutineScope

class PointerInputCoroutine(private val node: SuspendingPointerInputModifierNodeImpl) {

  /** Runs the node's pointer input handler with the node as its receiver. */
  suspend fun CoroutineScope.invokeSuspend() {
    // The CoroutineScope receiver is not passed on. The handler runs with node as its receiver.
    val handler: suspend PointerInputScope.() -> Unit = node.pointerInputHandler
    handler.invoke(node)
  }
}
