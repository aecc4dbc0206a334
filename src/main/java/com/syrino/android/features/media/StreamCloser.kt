package com.syrino.android.features.media

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Closeable
import java.io.IOException

/**
 * Closes the stream of a file being uploaded once the upload ends. Kind 1 also closes the file
 * descriptor the stream reads from (uploads that opened the descriptor themselves); any other kind
 * closes only the stream. A failure to close is logged, not thrown.
 */
class StreamCloser(
    private val stream: Closeable,
    private val descriptor: Closeable,
    private val kind: Int
) : MNAction {
    override fun runThrows() {
        close(stream)
        if (kind == 1) close(descriptor)
    }

    private fun close(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: IOException) {
            Timber.w(e, "Could not close the upload stream")
        }
    }
}
