package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper

/**
 * Runs [callback] on the main thread once [delayMillis] have passed after [run]; [cancel] drops a
 * pending run and [restart] starts the wait again from now (a run still pending is dropped).
 */
class MNDelayed(val delayMillis: Long, val callback: () -> Unit) {

    private val handler = Handler(Looper.getMainLooper())

    private val pending = Runnable { callback.invoke() }

    fun run() {
        handler.postDelayed(pending, delayMillis)
    }

    fun cancel() {
        handler.removeCallbacks(pending)
    }

    fun restart() {
        cancel()
        run()
    }
}
