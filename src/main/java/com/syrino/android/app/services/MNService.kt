package com.syrino.android.app.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message

/**
 * A started and bound service that handles each start on its own background thread, one message
 * at a time: [parseMessage] turns the start intent into a message, [handleMessage] does the work.
 */
abstract class MNService : Service() {

    /** What a bound client gets: the running service itself. */
    inner class LocalBinder : Binder() {
        val service: MNService
            get() = this@MNService
    }

    private val binder = LocalBinder()
    private var workerThread: HandlerThread? = null
    private var workerHandler: Handler? = null

    /** Copies what [handleMessage] needs from the start [intent] into [msg]. */
    abstract fun parseMessage(msg: Message, intent: Intent?)

    /** Does the work of one start, on the service's background thread. */
    abstract fun handleMessage(msg: Message)

    /** What onStartCommand answers the system; by default the service is not restarted. */
    open fun getStartCommandFlag(): Int = START_NOT_STICKY

    override fun onCreate() {
        super.onCreate()
        val thread = HandlerThread(javaClass.simpleName).also { it.start() }
        workerThread = thread
        workerHandler = Handler(thread.looper) { msg ->
            handleMessage(msg)
            true
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val handler = workerHandler ?: return getStartCommandFlag()
        val msg = handler.obtainMessage()
        msg.arg1 = startId
        parseMessage(msg, intent)
        handler.sendMessage(msg)
        return getStartCommandFlag()
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        workerThread?.quitSafely()
        workerThread = null
        workerHandler = null
        super.onDestroy()
    }
}
