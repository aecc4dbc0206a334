/*
 * Holds an upload grant read from JSON: a session, a target URL, an upload id, a chunk size and
 * the state of each chunk. Callers use it in two ways. They build one request URL per chunk by
 * adding that chunk's flags to uploadUrl as query parameters. They also turn the byte counts
 * stored on the chunks into an overall percentage.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.features.media.data.json.ChunkData

class KalturaGrantData : JsonData() {
    companion object {
        private const val FINAL_CHUNK_KEY = "finalChunk"
        private const val INITIAL_PROGRESS = 0L
        private const val PERCENT_MULTIPLIER = 100
        private const val RESUME_KEY = "resume"
        private const val RESUME_AT_KEY = "resumeAt"
    }

    @JvmField @SerializedName("kaltura_session")
    var kalturaSession: String = ""

    @JvmField @SerializedName("upload_url")
    var uploadUrl: String = ""

    @JvmField @SerializedName("upload_id")
    var uploadId: String = ""

    @JvmField @SerializedName("chunk_size")
    var chunkSize: Long = -1

    @JvmField @SerializedName("chunks")
    var chunks: List<ChunkData> = ArrayList()

    //region JsonData
    // Evaluated once, when the instance is constructed.
    override fun isEmpty(): Boolean = kalturaSession.isEmpty()
    //endregion

    fun computeChunkedUploadUrl(chunkData: ChunkData): String {
        // Each key maps to a one-element list holding the value's toString(), for example "true"
        // or "0".
        val queryParams = buildMap<String, List<String>> {
            put(FINAL_CHUNK_KEY, listOf(chunkData.isFinal.toString()))
            put(RESUME_KEY, listOf(chunkData.resume.toString()))
            put(RESUME_AT_KEY, listOf(chunkData.resumeAt.toString()))
        }
        return uploadUrl.addQueryParameters(queryParams)
    }

    /**
     * contentLength must be nonzero, because the Long division below throws ArithmeticException on
     * zero.
     */
    fun computeOverallProgress(contentLength: Long): Int {
        // Chunks whose bytesRead is below zero are skipped; for example, 250 + 250 read of 1000
        // gives 500 * 100 / 1000 = 50.
        return chunks
            .filter { it.bytesRead > -1 }
            .fold(INITIAL_PROGRESS) { acc: Long, chunkData ->
                acc + chunkData.bytesRead
            }
            .let {
                // Multiplying before dividing keeps whole percentages from truncating to 0; any
                // remainder is dropped.
                it * PERCENT_MULTIPLIER / contentLength
            }
            .toInt()
    }
}
