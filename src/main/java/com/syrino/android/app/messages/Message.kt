package com.syrino.android.app.messages

import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * In-app messaging between parts of the app that don't know each other.
 */
object Message
{
    /**
     * Carries messages of type T from senders to every current subscriber, in the order they were
     * sent. Messages sent while nobody listens are dropped; a burst is buffered so senders don't
     * wait on slow subscribers.
     */
    open class Bus<T>
    {
        private val messages = MutableSharedFlow<T>(extraBufferCapacity = BUFFER_CAPACITY)

        /**
         * Sends [message] from [scope] (the application's scope unless given).
         */
        @JvmOverloads
        fun send(message: T, scope: CoroutineScope = MBApplication.scope)
        {
            scope.launch { messages.emit(message) }
        }

        /**
         * Sends [message] from the application's scope; for callers outside any coroutine.
         */
        fun post(message: T) = send(message)

        /**
         * Sends [message], suspending while the buffer is full.
         */
        suspend fun emit(message: T) = messages.emit(message)

        fun subscribe(): SharedFlow<T> = messages.asSharedFlow()
    }

    private const val BUFFER_CAPACITY = 64
}
