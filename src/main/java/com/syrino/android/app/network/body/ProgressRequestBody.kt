/*
 * Streams a file from a content Uri as an upload body, either whole or as one chunk read from an
 * offset, and reports progress as it goes. writeTo copies the file through a buffered
 * CountingSink, which counts every byte passed to the network sink and posts at most one
 * percentage per 300 ms to onProgress on the UI thread. The delegate only supplies the content
 * type; its own bytes are never written.
 */
package com.syrino.android.app.network.body

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.resolveString
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.source

/**
 * Wraps an upload request body and reports the upload progress, in percent, to [onProgress] on
 * the UI thread. When [chunkData] is not empty, only that chunk of the file is written.
 */

class ProgressRequestBody(
    val uri: Uri,
    var delegate: RequestBody,
    internal val onProgress: MNConsumer<Int>,
    val fileSize: Long = -1,
    val chunkData: ChunkData = ChunkData()
) : RequestBody() {

    override fun contentLength(): Long {
        // A non-empty chunk declares its own size, so a file sent in 1048576-byte chunks declares
        // 1048576 per request; otherwise the caller's fileSize is used.
        return if (chunkData.isNotEmpty) chunkData.size else fileSize
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        val inputStream = MBApplication.context.contentResolver.openInputStream(uri) ?: throw IOException(R.string.file_picker_unable_to_open_file.resolveString())

        inputStream.use {
            if (chunkData.isNotEmpty) {
                val source = inputStream.source().buffer()
                // Skipping to the chunk offset means a chunk with resumeAt 2097152 starts after
                // the file's first 2097152 bytes; -1 starts at the beginning.
                if(chunkData.resumeAt > -1L)
                    source.skip(chunkData.resumeAt)

                bufferedSink.write(source, contentLength())
            } else {
                bufferedSink.writeAll(inputStream.source())
            }

            // The buffered sink holds bytes back, so without this flush the tail would never pass
            // through CountingSink to the network.
            bufferedSink.flush()
        }
    }

    inner class CountingSink(delegate: Sink): ForwardingSink(delegate) {
        private var bytesWritten: Long = 0L
        internal var reported = false

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)

            bytesWritten += byteCount

            val bytesWrittenLocal = bytesWritten
            // Report at most once every 300 ms.
            if ( !reported ) {
                reported = true

                // This is a percentage of this body, not of the whole file: 262144 bytes written
                // of a 1048576-byte chunk gives 25.
                val progress = (bytesWrittenLocal.toFloat() / contentLength() * 100).toInt()

                if(chunkData.isNotEmpty)
                    chunkData.setBytesRead(bytesWritten)

                AppUtil.runOnUiThread {
                    onProgress.accept(progress)
                }

                AppUtil.runAfterDelay(300) { reported = false }
            }



        }
    }

    companion object

}
