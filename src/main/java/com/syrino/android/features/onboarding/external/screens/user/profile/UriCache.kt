package com.syrino.android.features.onboarding.external.screens.user.profile

import android.net.Uri
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Local copies of picked images: a content uri (from the photo picker) is copied once into the
 * app's cache directory, and later requests for the same uri get the same file. Plain file uris
 * are used where they are.
 */
object UriCache {

    private val copies = ConcurrentHashMap<Uri, String>()

    /**
     * Hands the absolute path of a local copy of [uri] to [onResult] on the main thread, or null
     * when the image can't be read.
     */
    fun getAbsoluteUri(uri: Uri, onResult: (String?) -> Unit) {
        if (uri.scheme == "file") {
            onResult(uri.path)
            return
        }
        copies[uri]?.takeIf { File(it).exists() }?.let {
            onResult(it)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val path = try {
                val context = MBApplication.getContext()
                val target = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
                context.contentResolver.openInputStream(uri)?.use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                    target.absolutePath
                }
            } catch (e: Exception) {
                Timber.w(e, "Could not copy picked image %s", uri)
                null
            }
            path?.let { copies[uri] = it }
            withContext(Dispatchers.Main) { onResult(path) }
        }
    }
}
