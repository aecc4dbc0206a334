package com.syrino.android.features.hashtags.util

import android.text.Editable
import android.text.SpannableStringBuilder

/**
 * Inserts the "#" that starts a hashtag where the cursor is, replacing any selected text. A space
 * goes before it when it would otherwise stick to the previous word.
 */
class HashtagInsertionUtil {

    /** Returns the new text and the cursor position just after the inserted "#". */
    fun addHashtagPoundSymbol(text: CharSequence?, selectionStart: Int, selectionEnd: Int): Pair<Editable, Int> {
        val source = text ?: ""
        val start = selectionStart.coerceIn(0, source.length)
        val end = selectionEnd.coerceIn(start, source.length)
        val needsSpace = start > 0 && !source[start - 1].isWhitespace()
        val insertion = if (needsSpace) " #" else "#"
        val result = SpannableStringBuilder(source).replace(start, end, insertion)
        return Pair(result, start + insertion.length)
    }
}
