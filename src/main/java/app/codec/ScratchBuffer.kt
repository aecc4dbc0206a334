/*
 * Reinterprets one untyped data slot and one integer size according to which constructor built the
 * object: data may hold an entropy provider, a cached codec list, a digest, an object array, a
 * growable int array or an 8-byte scratch buffer. Each method that reads data casts it to the
 * shape its own role expects, so callers must pair constructor and methods. size likewise changes
 * meaning per role. Push and pop methods move size as a stack depth, readVarInt accumulates into
 * it, and the digest methods use it as the output length.
 */
package app.codec

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import androidx.constraintlayout.core.ArrayRow
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.mediacodec.p_2
import androidx.media3.extractor.ExtractorInput
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.otaliastudios.cameraview.engine.orchestrator.CameraStateOrchestrator
import digests.DigestLookup
import elements.Element
import java.io.IOException
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.crypto.ExtendedDigest
import org.bouncycastle.crypto.Xof
import org.bouncycastle.crypto.prng.BasicEntropySourceProvider
import org.bouncycastle.crypto.prng.EntropySource
import org.bouncycastle.crypto.prng.SP800SecureRandom
import org.bouncycastle.crypto.prng.X931SecureRandom
import org.bouncycastle.pqc.crypto.xmss.XMSSUtil
import org.bouncycastle.util.test.TestRandomEntropySourceProvider

/**
 * Shared holder whose behaviour depends on [type]: entropy source, codec list,
 * keyed hash, int and object stacks, and a varint reader.
 */
class ScratchBuffer : EntropySource, p_2, OnCompleteListener<Any?> {
    /**
     * Read only by getEntropy and isPredictionResistant, where 2 selects a
     * BasicEntropySourceProvider in data and any other value a TestRandomEntropySourceProvider.
     */
    val type: Int
    var data: Any? = null
    /**
     * Meaning depends on role: entropy bits, MediaCodecList kind, stack depth or word count, bytes
     * consumed by readVarInt, or digest output length.
     */
    var size: Int = 0

    /**
     * marker is not stored, and data stays null until a codec method fills it.
     */
    constructor(type: Int, marker: Char) {
        this.type = type
    }

    constructor(data: Any?, size: Int, type: Int) {
        this.type = type
        this.data = data
        this.size = size
    }

    /**
     * Keyed-digest role: size is kept as the output length and prefix width that computeDigest
     * uses.
     */
    constructor(identifier: ASN1ObjectIdentifier?, size: Int) {
        type = 9
        if (identifier == null) {
            throw NullPointerException("digest == null")
        }
        data = DigestLookup.getDigest(identifier)
        this.size = size
    }

    /**
     * Type 5 gets a 256-slot object array for pushRow and pop; any other type gets the 8-byte
     * buffer readVarInt peeks into, enough for the longest length the first byte can encode.
     */
    constructor(marker: Byte, type: Int) {
        this.type = type
        data = when (type) {
            5 -> arrayOfNulls<Any>(256)
            else -> ParsableByteArray(8)
        }
    }

    constructor(initialCapacity: Int, element: Element) {
        type = 8
        size = initialCapacity
        data = arrayOf(element)
    }

    constructor(first: Element, second: Element) {
        type = 8
        size = 62
        data = arrayOf(first, second)
    }

    /**
     * Int-stack role for pushQuad, pushTriple and sortTriples, with size starting at 0 as the next
     * free index.
     */
    constructor(capacity: Int) {
        type = 1
        data = IntArray(capacity)
    }

    constructor(first: Boolean, second: Boolean) {
        type = 6
        size = if (first || second) 1 else 0
    }

    override fun a(
        requiredFeature: String,
        codecCap: MediaCodecInfo.CodecCapabilities
    ): Boolean = codecCap.isFeatureRequired(requiredFeature)

    override fun entropySize(): Int {
        return size
    }

    override fun getEntropy(): ByteArray {
        when (type) {
            2 -> {
                val secureRandom = (this.data as BasicEntropySourceProvider).a
                // size counts bits, rounded up to whole bytes: 256 gives 32 bytes, 257 gives 33.
                // SP800SecureRandom and X931SecureRandom fill the buffer with nextBytes, while any
                // other source is asked for a seed.
                if (secureRandom !is SP800SecureRandom && secureRandom !is X931SecureRandom) {
                    return secureRandom.generateSeed((size + 7) / 8)
                }
                val bytes = ByteArray((size + 7) / 8)
                secureRandom.nextBytes(bytes)
                return bytes
            }
        }
        val bytes = ByteArray((size + 7) / 8)
        (this.data as TestRandomEntropySourceProvider).a.nextBytes(bytes)
        return bytes
    }

    override fun isPredictionResistant(): Boolean {
        when (type) {
            2 -> {
                return (this.data as BasicEntropySourceProvider).b
            }
        }
        return (this.data as TestRandomEntropySourceProvider).b
    }

    override fun c(i: Int): MediaCodecInfo {
        // Codec infos are fetched once and cached in data, with size passed as the MediaCodecList
        // kind; c and e share this cache.
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>)[i]
    }

    override fun e(): Int {
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>).size
    }

    /**
     * mimeType is ignored; only the feature is checked against the capabilities.
     */
    override fun d(
        feature: String,
        mimeType: String,
        codecCap: MediaCodecInfo.CodecCapabilities
    ): Boolean = codecCap.isFeatureSupported(feature)

    override fun f(): Boolean {
        return true
    }

    override fun onComplete(task: Task<Any?>) {
        // Copies the orchestrator's a into its b only when size equals its c.
        if (size == (data as CameraStateOrchestrator).c) {
            (this.data as CameraStateOrchestrator).b = (this.data as CameraStateOrchestrator).a
        }
    }

    fun pop(): Any? {
        val count: Int = size
        // An empty stack yields null instead of throwing.
        if (count <= 0) {
            return null
        }
        val last = count - 1
        val items: Array<Any?> = data as Array<Any?>
        val item = items[last]
        // Clears the popped slot so the array no longer holds the reference.
        items[last] = null
        this.size = last
        return item
    }

    @Throws(IOException::class)
    fun readVarInt(extractorInput: ExtractorInput): Long {
        val parsableByteArray = data as ParsableByteArray
        extractorInput.peekFully(parsableByteArray.getData(), 0, 1)
        val firstByte = parsableByteArray.getData()[0].toInt() and 255
        // A zero first byte has no length marker bit, so Long.MIN_VALUE is returned as a sentinel.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Counts leading zero bits before the first set bit; that count is the number of extra
        // bytes. For 0x41 the loop stops at mask 64, so one extra byte follows.
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        val length = extraBytes + 1
        // Clears the marker bit: 0x41 leaves 1, and a following byte 0x23 then gives (1 shl 8) +
        // 0x23 = 291.
        val masked = firstByte and mask.inv()
        // peekFully reads ahead without advancing the input, so skipping the bytes is left to the
        // caller; size keeps a running total of the lengths read.
        extractorInput.peekFully(parsableByteArray.getData(), 1, extraBytes)
        var value = masked
        for (index in 1 until length) {
            value = (value shl 8) + (parsableByteArray.getData()[index].toInt() and 255)
        }
        this.size += length
        return value.toLong()
    }

    fun pushRow(row: ArrayRow?) {
        val count: Int = size
        val rows: Array<Any?> = data as Array<Any?>
        // A push onto a full array is dropped without error.
        if (count < rows.size) {
            rows[count] = row
            this.size = count + 1
        }
    }

    fun pushQuad(first: Int, second: Int, third: Int, fourth: Int) {
        val start: Int = size
        val end = start + 4
        var values: IntArray = data as IntArray
        // Doubles the array before writing, and because the check uses >= at least one slot stays
        // free after each push.
        if (end >= values.size) {
            values = values.copyOf(values.size * 2)
            data = values
        }
        val stack: IntArray = data as IntArray
        stack[start] = first
        stack[start + 1] = second
        stack[start + 2] = third
        stack[start + 3] = fourth
        size = end
    }

    fun pushTriple(x: Int, y: Int, length: Int) {
        val start: Int = size
        val end = start + 3
        var values: IntArray = data as IntArray
        if (end >= values.size) {
            values = values.copyOf(values.size * 2)
            data = values
        }
        val stack: IntArray = data as IntArray
        // Stores the end coordinates x+length and y+length together with the length; sortTriples
        // orders on the first two.
        stack[start] = x + length
        stack[start + 1] = y + length
        stack[start + 2] = length
        size = end
    }

    /** Quicksorts the triples between [start] and [end] by first value, then second. */
    fun sortTriples(start: Int, end: Int) {
        // start and end index the first value of the first and last triples, so a range of one
        // triple or less returns at once.
        if (start >= end) {
            return
        }
        var index = start
        // Partitions with the last triple as pivot. boundary is the start of the last triple known
        // to sort before the pivot and begins one triple before start.
        var boundary = start - 3
        while (index < end) {
            val values: IntArray = data as IntArray
            val value = values[index]
            val pivot = values[end]
            // Ties on the first value fall back to the second, so triples equal to the pivot move
            // to its left.
            if (value < pivot || (value == pivot && values[index + 1] <= values[end + 1])) {
                val target = boundary + 3
                var swapped = values[target]
                values[target] = values[index]
                values[index] = swapped
                swapped = values[boundary + 4]
                values[boundary + 4] = values[index + 1]
                values[index + 1] = swapped
                swapped = values[boundary + 5]
                values[boundary + 5] = values[index + 2]
                values[index + 2] = swapped
                boundary = target
            }
            index += 3
        }
        // Swaps the pivot triple in just after the last smaller one, then recurses on each side
        // without the pivot.
        val pivotIndex = boundary + 3
        val values: IntArray = data as IntArray
        var swapped = values[pivotIndex]
        values[pivotIndex] = values[end]
        values[end] = swapped
        swapped = values[boundary + 4]
        values[boundary + 4] = values[end + 1]
        values[end + 1] = swapped
        swapped = values[boundary + 5]
        values[boundary + 5] = values[end + 2]
        values[end + 2] = swapped
        sortTriples(start, boundary)
        sortTriples(pivotIndex + 3, end)
    }

    fun hashWithKey(key: ByteArray, message: ByteArray): ByteArray {
        // The key must be three output lengths long, for example 96 bytes when size is 32.
        if (key.size != size * 3) {
            throw IllegalArgumentException("wrong key length")
        }
        return computeDigest(2, key, message)
    }

    fun hashWithAddress(key: ByteArray, address: ByteArray): ByteArray {
        if (key.size != size) {
            throw IllegalArgumentException("wrong key length")
        }
        if (address.size != 32) {
            throw IllegalArgumentException("wrong address length")
        }
        return computeDigest(3, key, address)
    }

    fun computeDigest(domain: Int, key: ByteArray, message: ByteArray): ByteArray {
        // The domain is hashed first as a size-byte big-endian prefix, which keeps the inputs of
        // the two callers apart: with size 32, domain 3 becomes 31 zero bytes followed by 3.
        val bytesBigEndian = XMSSUtil.toBytesBigEndian(domain.toLong(), size)
        val extendedDigest = data as ExtendedDigest
        extendedDigest.update(bytesBigEndian, 0, bytesBigEndian.size)
        extendedDigest.update(key, 0, key.size)
        extendedDigest.update(message, 0, message.size)
        val output = ByteArray(size)
        // Extendable-output digests are finished to exactly size bytes, while fixed digests write
        // their own output length.
        if (extendedDigest is Xof) {
            extendedDigest.doFinal(output, 0, size)
        } else {
            extendedDigest.doFinal(output, 0)
        }
        return output
    }
}
