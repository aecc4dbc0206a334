package com.syrino.android.extensions

import android.graphics.Bitmap

/**
 * Bitmap checks.
 */
object BitmapUtil {
    /**
     * True for a bitmap that can still be drawn: present, not recycled, and with a size.
     */
    @JvmStatic
    fun isSafeToUse(bitmap: Bitmap?): Boolean =
        bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0
}
