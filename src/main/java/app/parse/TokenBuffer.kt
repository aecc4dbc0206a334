/*
 * Collects tokens as text paired with an index; flushToken moves non-empty buffered text into
 * tokens and then clears the buffer.
 */
package app.parse

import java.util.ArrayList

import kotlin.Pair

class TokenBuffer(input: String) {
    val buffer = StringBuilder()
    val tokens = ArrayList<Pair<String, Int>>()
    var inQuotes = false
    var escaped = false
    var index = 0

    fun flushToken(index: Int) {
        if (buffer.isNotEmpty()) {
            tokens += (buffer.toString() to index)
            buffer.clear()
        }
    }
}
