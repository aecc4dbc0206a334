/*
 * Uploads a file in chunks described by the KalturaGrantData held in grantHolder. A kind 0 action
 * expands the grant into one kind 1 task per chunk and runs them through a ChainedExecutor. Each
 * kind 1 task validates the file, then uploads its chunk through a MultipartUploadConsumer. After
 * each upload, the returned upload id is written back into the shared grant. Every action reads
 * the grant from the holder when it runs, so the grant must be stored there before accept is
 * called.
 */
package app.media.upload

import app.dispatch2.CourseworkDispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.data.json.ChunkData
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable
import timber.log.Timber

// Kind 0 queues one upload task per chunk of the grant; kind 1 uploads a single chunk.
class ChunkedUploadAction private constructor(private val kind: Int, private val subscriptionHandler: SubscriptionHandler?, private val localFile: LocalFileInfo, private val grantHolder: Ref.ObjectRef<Any?>, private val errorConsumer: MNConsumer<Any?>, private val progressConsumer: MNConsumer<Any?>, private val fileSize: Long, private val payload: Serializable) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * Kind 1 keeps its ChunkData in payload.
     */
    constructor(subscriptionHandler: SubscriptionHandler?, localFile: LocalFileInfo, chunk: ChunkData, grantHolder: Ref.ObjectRef<Any?>, errorConsumer: MNConsumer<Any?>, progressConsumer: MNConsumer<Any?>, fileSize: Long): this(1, subscriptionHandler, localFile, grantHolder, errorConsumer, progressConsumer, fileSize, (chunk as Serializable)) {
    }
    /**
     * Kind 0 keeps chunkProgressConsumer in payload; it becomes the progress consumer of every
     * chunk task.
     */
    constructor(grantHolder: Ref.ObjectRef<Any?>, errorConsumer: MNConsumer<Any?>, subscriptionHandler: SubscriptionHandler?, localFile: LocalFileInfo, progressConsumer: MNConsumer<Any?>, chunkProgressConsumer: MNConsumer<Any?>, fileSize: Long): this(0, subscriptionHandler, localFile, grantHolder, errorConsumer, progressConsumer, fileSize, (chunkProgressConsumer as Serializable)) {
    }
    @Suppress("DuplicatedCode", "UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        when(kind) {
            0 -> {
                // An empty chunk list reports a generic CommandError, and o is never run.
                if ((grantHolder.element as KalturaGrantData).chunks.isEmpty()) {
                    errorConsumer.accept(CommandError.genericError())
                }
                else {
                    val chainedExecutor = ChainedExecutor()
                    for (chunk: ChunkData in (grantHolder.element as KalturaGrantData).chunks)
                    {
                        // This runs before the task description reads chunk.size, so the logged
                        // size is the updated one.
                        chunk.updateSizeWhenEmpty((grantHolder.element as KalturaGrantData))
                        // Each chunk task receives this action's progressConsumer in its
                        // errorConsumer slot and payload as its progress consumer. A grant with
                        // three chunks therefore queues three such tasks.
                        chainedExecutor.addTask(ChainedExecutor.ChainedTask(
                            "Uploading chunk index ${chunk.index} with size ${chunk.size}", true,
                            ChunkedUploadAction(
                                    subscriptionHandler, localFile, chunk, grantHolder,
                                    progressConsumer, payload as MNConsumer<Any?>, fileSize
                            )))
                    }
                    // o and errorConsumer go to the executor, not to the individual chunk tasks.
                    chainedExecutor.execute(o as MNAction, errorConsumer)
                }
            }
            else -> {
                val chunk = payload as ChunkData
                val action = o as MNAction
                val consumer = o1 as MNConsumer<Any?>
                // The chunk's upload URL is computed from the shared grant.
                val uploadUrl = (grantHolder.element as KalturaGrantData).computeChunkedUploadUrl(chunk)
                // Kind 2 copies the upload response's id into the grant in grantHolder, then runs
                // action.
                val uploadCallback = ResultStoringConsumer(grantHolder, action, 2)
                val progressListener = CourseworkDispatchConsumer(progressConsumer, grantHolder, fileSize, 3)
                Timber.d("Starting %s File Upload: %s", localFile.mediaType, localFile.filename)
                // If validation succeeds, MultipartUploadConsumer sends the created network
                // command to errorConsumer and routes upload errors to o1. A failed validation
                // reaches o1 through CommandErrorForwarder.
                AssetHandler.validateFileSize(
                    localFile.uri,
                    MultipartUploadConsumer(localFile, progressListener, chunk, errorConsumer, subscriptionHandler, uploadUrl, uploadCallback, consumer),
                    CommandErrorForwarder(0, consumer),
                    true
                )
            }
        }
    }
}
