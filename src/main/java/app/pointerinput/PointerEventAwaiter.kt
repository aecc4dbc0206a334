/*
 * Acts as the scope a pointer input handler runs in and as the continuation that finishes it. A
 * handler calls awaitPointerEvent, which parks one continuation with the pass it wants;
 * offerPointerEvent later resumes it when an event arrives for that pass. withTimeout adds a timer
 * coroutine on the node's scope that fails the parked continuation with
 * PointerEventTimeoutCancellationException, and withTimeoutOrNull turns that into null. Density
 * and layout values are read from the node on each access rather than copied.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.pointerinput

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.CancelTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Receives pointer events for a [SuspendingPointerInputModifierNodeImpl] handler and resumes
 * [completion] when the handler finishes.
 */
class PointerEventAwaiter<R>(
  private val pointerInputNode: SuspendingPointerInputModifierNodeImpl,
  private val completion: CancellableContinuation<R>,
) : AwaitPointerEventScope, Density, Continuation<R> {

  private val delegate = pointerInputNode
  /**
   * Defaults to Main until awaitPointerEvent records the pass it was called with.
   */
  private var pass: PointerEventPass = PointerEventPass.Main
  /**
   * Null when no awaitPointerEvent call is waiting; offerPointerEvent and the timers do nothing
   * then.
   */
  private var pendingContinuation: CancellableContinuation<PointerEvent>? = null
  override val context: CoroutineContext = EmptyCoroutineContext
  override val currentEvent: PointerEvent get() = pointerInputNode.currentEvent
  override val density: Float get() = delegate.density
  override val extendedTouchPadding: Size get() = pointerInputNode.extendedTouchPadding
  override val fontScale: Float get() = delegate.fontScale
  override val size: IntSize get() = pointerInputNode.size
  override val viewConfiguration: ViewConfiguration get() = pointerInputNode.viewConfiguration

  /**
   * Removes this awaiter from the node's pointer handlers, locking on that list itself, before
   * handing the handler's value or exception to completion.
   */
  override fun resumeWith(result: Result<R>) {
    val pointerHandlers = pointerInputNode.pointerHandlers as MutableVector<Any>
    synchronized(pointerHandlers) {
      pointerHandlers.remove(this)
    }
    completion.resumeWith(result)
  }

  /**
   * Each unit conversion forwards to the node's Density with the receiver value unchanged, so
   * results follow the node's current density and fontScale.
   */
  override fun TextUnit.roundToPx(): Int = with(delegate) { this@roundToPx.roundToPx() }
  override fun Dp.roundToPx(): Int = with(delegate) { this@roundToPx.roundToPx() }
  override fun Float.toDp(): Dp = with(delegate) { this@toDp.toDp() }
  override fun Int.toDp(): Dp = with(delegate) { this@toDp.toDp() }
  override fun TextUnit.toDp(): Dp = with(delegate) { this@toDp.toDp() }
  override fun Size.toDpSize(): DpSize = with(delegate) { this@toDpSize.toDpSize() }
  override fun TextUnit.toPx(): Float = with(delegate) { this@toPx.toPx() }
  override fun Dp.toPx(): Float = with(delegate) { this@toPx.toPx() }
  override fun DpRect.toRect(): Rect = with(delegate) { this@toRect.toRect() }
  override fun DpSize.toSize(): Size = with(delegate) { this@toSize.toSize() }
  override fun Float.toSp(): TextUnit = with(delegate) { this@toSp.toSp() }
  override fun Int.toSp(): TextUnit = with(delegate) { this@toSp.toSp() }
  override fun Dp.toSp(): TextUnit = with(delegate) { this@toSp.toSp() }
  /**
   * Hands [event] to the pending awaitPointerEvent when [pass] is the pass it asked for; the
   * continuation is cleared first, so each one gets one event.
   */
  fun offerPointerEvent(event: PointerEvent, pass: PointerEventPass) {
    // An event for another pass, such as Initial while Main was requested, is dropped and the
    // awaiter keeps waiting.
    if (pass == this.pass) {
      pendingContinuation?.let {
        pendingContinuation = null
        it.resumeWith(Result.success(event))
      }
    }
  }

  /**
   * Stores the requested pass and the continuation, then suspends until offerPointerEvent (or the
   * timeout code) resumes it. A later call replaces an earlier continuation that was never resumed.
   */
  override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent =
    suspendCancellableCoroutine { continuation ->
      this.pass = pass
      this.pendingContinuation = continuation
    }

  override suspend fun <T> withTimeout(
    sp: Long,
    block: suspend AwaitPointerEventScope.() -> T,
  ): T {
    // A zero or negative timeout fails any already pending await at once; execution then still
    // goes on to start the timer and run block.
    if (sp <= 0L) {
      pendingContinuation?.resumeWith(Result.failure(PointerEventTimeoutCancellationException(sp)))
    }
    var result: T? = null
    // The timer lives on the node's coroutine scope, not the caller's, so it has to be cancelled
    // on every exit path below.
    val job = pointerInputNode.coroutineScope.launch {
      // Fails the pending awaitPointerEvent call once the timeout has elapsed.
      delay(sp)
      pendingContinuation?.resumeWith(Result.failure(PointerEventTimeoutCancellationException(sp)))
    }

    try {
      // With sp 100, an awaitPointerEvent inside block that gets no event within 100 ms throws the
      // timeout exception here, which is caught below.
      result = block()
    } catch (e: Throwable) {
      // Cancelling before rethrowing stops the timer from failing a later, unrelated await.
      job.cancel(CancelTimeoutCancellationException)
      throw e
    }
    // After a normal finish the timer is stopped the same way before block's value is returned.
    job.cancel(CancelTimeoutCancellationException)
    return result as T
  }

  override suspend fun <T> withTimeoutOrNull(
    sp: Long,
    block: suspend AwaitPointerEventScope.() -> T,
  ): T? {
    var result: T?
    try {
      // Only the timeout exception becomes null; any other failure from block, including other
      // cancellations, propagates.
      result = withTimeout(sp, block)
    } catch (e: PointerEventTimeoutCancellationException) {
      result = null
    }
    return result
  }
}
