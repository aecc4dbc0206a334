/*
 * Holds one report attachment as a name, media type and bytes; the factories encode text as UTF-8
 * plain text and a bitmap as PNG.
 */
package com.syrino.android.features.debug.bugreporter.data

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * A file attached to a bug report: its name, media type and bytes.
 */
class BugAttachment(
    val fileName: String,
    val mimeType: String,
    val fileData: ByteArray,
) {
    companion object {
        @JvmStatic
        fun createTextFile(fileName: String, text: String) =
            BugAttachment(fileName, "text/plain", text.toByteArray(Charsets.UTF_8))

        @JvmStatic
        fun createImage(fileName: String, bitmap: Bitmap): BugAttachment {
            // The whole PNG is compressed into memory; for PNG, Android ignores the quality
            // argument of 100.
            val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return BugAttachment(fileName, "image/png", bytes.toByteArray())
        }
    }
}
