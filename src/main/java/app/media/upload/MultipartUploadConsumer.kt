package app.media.upload

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import android.os.ParcelFileDescriptor
import app.dispatch10.MultiCallback
import app.dispatch2.CourseworkDispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.StreamCloser
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.File
import java.io.FileInputStream
import java.io.Serializable
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

class MultipartUploadConsumer(private val localFile: LocalFileInfo, private val progressListener: CourseworkDispatchConsumer, private val chunk: ChunkData?, private val commandConsumer: MNConsumer<Any?>, private val subscriptionHandler: SubscriptionHandler?, private val sessionUrl: String, private val uploadCallback: ResultStoringConsumer, private val errorConsumer: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        // o must be a ParcelFileDescriptor. The stream over it stays open until one of the
        // MultiCallback handlers below closes it, or until building the request fails.
        val fd = o as ParcelFileDescriptor
        val inputStream = FileInputStream(fd.fileDescriptor)
        val closable = StreamCloser(inputStream, fd, 1)
        try {
            // A null uri throws here before any request is built.
            val uri = localFile.uri!!
            // Only this body's content type is used: ProgressRequestBody reads the bytes from the
            // uri through the content resolver.
            val requestFile = File(uri.toString()).asRequestBody(localFile.mediaType.toMediaTypeOrNull())
            val fileSize = uri.targetFileSize(MBApplication.getContext().contentResolver)
            // The progress body gets the whole file's size together with the chunk; a non-chunked
            // upload (no chunk) gets an empty one.
            val progressRequestBody = ProgressRequestBody(uri, requestFile, progressListener, fileSize, chunk ?: ChunkData())
            val requestBody = MultipartBody.Part.createFormData("fileData", localFile.filename, progressRequestBody)
            Timber.d("Uploading File Using Multi-Part Upload...")
            // Both callbacks release the file stream before delegating
            val commandHandler = MultiCallback(closable, uploadCallback, 13)
            val errorHandler = MultiCallback(closable, errorConsumer, 14)
            val command = NetworkPresenter.uploadKalturaVideoAsset(subscriptionHandler, requestBody, sessionUrl, commandHandler, errorHandler)
            commandConsumer.accept(command)
        } catch (e: Exception) {
            inputStream.close()
            fd.close()
            throw e
        }
    }
}
