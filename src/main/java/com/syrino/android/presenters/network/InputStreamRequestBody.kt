package com.syrino.android.presenters.network

import android.provider.OpenableColumns
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

/**
 * An upload body that streams a picked file from its content URI, so the file is never held in
 * memory whole; its type is the file's media type and its length the size the provider reports.
 */
class InputStreamRequestBody(private val fileInfo: LocalFileInfo) : RequestBody() {

    private val resolver get() = MBApplication.getContext().contentResolver

    override fun contentType(): MediaType? = fileInfo.mediaType.toMediaTypeOrNull()

    override fun contentLength(): Long {
        val uri = fileInfo.uri ?: return -1
        return resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) cursor.getLong(column) else -1
        } ?: -1
    }

    override fun writeTo(sink: BufferedSink) {
        val uri = fileInfo.uri ?: throw IOException("The file has no URI")
        val input = resolver.openInputStream(uri) ?: throw IOException("Can't open $uri")
        input.source().use { sink.writeAll(it) }
    }
}
