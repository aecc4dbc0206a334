package app.decoding

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * Wraps the source of an image being decoded and keeps the first exception a read throws, since
 * BitmapFactory swallows stream exceptions; the decoder rethrows it after decoding.
 */
class ExceptionCapturingSource(delegate: Source) : ForwardingSource(delegate) {
    var exception: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            if (exception == null) exception = e
            throw e
        }
    }
}
