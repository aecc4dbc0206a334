package com.syrino.android.extensions

/**
 * Lets Java callers pass only the text.
 */
@JvmOverloads
fun StringBuilder.appendWithNewLine(text: String, afterText: Boolean = true): StringBuilder
{
    // If `afterText` is true, append a newline after the text
    // Otherwise, append a newline before the text
    if (afterText)
    {
        this.append(text)
        this.append("\n")
    }
    else
    {
        this.append("\n")
        this.append(text)
    }

    return this
}

/**
 * A charCount at or above the length clears everything: "abc" with 5 gives "", with 1 gives "ab".
 */
fun StringBuilder.deleteLast(charCount: Int = 1): StringBuilder
{
    val currentLength = length
    val startIndex = currentLength - charCount
    val endIndex = currentLength

    // If the startIndex is negative, we should just delete the entire string and start over
    return if (charCount >= currentLength)
    {
        this.delete(0, currentLength)
    }
    else
    {
        this.delete(startIndex, endIndex)
    }
}
