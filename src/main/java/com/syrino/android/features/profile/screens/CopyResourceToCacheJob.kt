/*
 * Copies a raw resource into the app cache as a .jpg file named after its resource entry name,
 * then passes the file's URI string to the callback.
 */
package com.syrino.android.features.profile.screens

import android.content.Context
import androidx.annotation.RawRes
import androidx.documentfile.provider.DocumentFile
import java.io.File
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope

/**
 * Copies a raw resource into the cache directory as a .jpg file and passes its URI to [callback].
 */
class CopyResourceToCacheJob(
        private val context: Context,
        @RawRes private val resourceId: Int,
        private val callback: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        context.resources.openRawResource(resourceId).use { fileInputStream ->
            val destFile = File(context.cacheDir, context.resources.getResourceEntryName(resourceId) + ".jpg")
            // The output stream closes before the URI is built, so the callback sees a fully
            // written file; an existing file with that name is overwritten.
            destFile.outputStream().use { fileInputStream.copyTo(it) }
            val uri = DocumentFile.fromFile(destFile).uri
            // This runs inside the outer use block, so the resource stream closes only after the
            // callback returns.
            callback(uri.toString())
        }
    }
}
