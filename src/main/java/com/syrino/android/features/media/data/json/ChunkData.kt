package com.syrino.android.features.media.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.KalturaGrantData

/**
 * One chunk of a chunked video upload, as the upload grant lists it: its index, its size in bytes,
 * where in the file it starts (resumeAt), whether it resumes an upload and whether it is the last
 * one. bytesRead counts what has been sent of it so far (-1 before it starts). A chunk without an
 * index is empty, and then the whole file is sent at once.
 */
class ChunkData : JsonData() {
    @JvmField @SerializedName("index")
    var index: Int = DEFAULT_INT

    @JvmField @SerializedName("size")
    var size: Long = DEFAULT_LONG

    @JvmField @SerializedName("is_final")
    var isFinal: Boolean = false

    @JvmField @SerializedName("resume")
    var resume: Boolean = false

    @JvmField @SerializedName("resume_at")
    var resumeAt: Long = DEFAULT_LONG

    @JvmField @Transient
    var bytesRead: Long = DEFAULT_LONG

    override fun isEmpty(): Boolean = index < 0

    fun setBytesRead(bytes: Long) {
        bytesRead = bytes
    }

    /**
     * A chunk listed without a size takes the grant's chunk size.
     */
    fun updateSizeWhenEmpty(grant: KalturaGrantData) {
        if (size <= 0) size = grant.chunkSize
    }
}
