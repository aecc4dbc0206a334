package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Guards callbacks against repeated firing. While [busy] is set, guarded calls are dropped, not
 * queued. "Debounced" wrappers set it for the length of the synchronous call (a call that
 * throws leaves it set); "lockable" wrappers
 * hand the wrapped code an [MNAction] that frees the debouncer when the (possibly asynchronous)
 * work is done. [debounce] instead drops calls that come within [intervalMillis] of the last one
 * that ran.
 */
class MNDebouncer @JvmOverloads constructor(
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS
) {

    @JvmField
    var busy = false

    private var lastRunTime = 0L

    fun release() {
        busy = false
    }

    /** Frees the debouncer once [intervalMillis] has passed, so calls until then are still dropped. */
    fun scheduleUnlock() {
        Handler(Looper.getMainLooper()).postDelayed({ release() }, intervalMillis)
    }

    fun debounce(block: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastRunTime != 0L && now - lastRunTime < intervalMillis) {
            return
        }
        lastRunTime = now
        block()
    }

    fun debouncedAction(block: () -> Unit): MNAction = MNAction {
        if (!busy) {
            busy = true
            block()
            release()
        }
    }

    fun lockableAction(block: (MNAction) -> Unit): MNAction = MNAction {
        if (!busy) {
            busy = true
            block(MNAction { release() })
        }
    }

    fun <T> debouncedConsumer(block: (T) -> Unit): MNConsumer<T> = MNConsumer { value ->
        if (!busy) {
            busy = true
            block(value)
            release()
        }
    }

    fun <T> lockableConsumer(block: (T, MNAction) -> Unit): MNConsumer<T> = MNConsumer { value ->
        if (!busy) {
            busy = true
            block(value, MNAction { release() })
        }
    }

    /**
     * A lockable consumer whose code takes no release action: it holds the lock for the length of
     * the synchronous call.
     */
    @JvmName("lockableConsumerReleasing")
    fun <T> lockableConsumer(block: (T) -> Unit): MNConsumer<T> = debouncedConsumer(block)

    companion object {
        const val DEFAULT_INTERVAL_MILLIS = 500L
    }
}
