/*
 * Collects MNString parts in the order they are appended and joins them with
 * MNString.fromConcatenation when built. Each append returns the same builder, so calls can be
 * chained. build() returns an MNString that can be resolved later, while build(context) resolves
 * it to a String at once. The parts list is never cleared, so building again repeats every earlier
 * part.
 */
package com.syrino.android.app.models.strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

class MNStringBuilder {

    /**
     * List order is the order of the joined output.
     */
    private val parts: MutableList<MNString> = mutableListOf()

    fun append(mnString: MNString): MNStringBuilder {
        parts.add(mnString)
        return this
    }

    fun build(context: Context): String {
        // The spread turns the list into an array for the vararg call.
        val string = MNString.fromConcatenation(*parts.toTypedArray())
        return string.get(context)
    }

    fun build(): MNString {
        return MNString.fromConcatenation(*parts.toTypedArray())
    }

    fun append(string: String): MNStringBuilder {
        val stringObject = MNString.fromString(string)
        parts.add(stringObject)
        return this
    }

    fun append(@StringRes stringResourceId: Int, vararg arguments: Any?): MNStringBuilder {
        val stringObject = MNString.fromStringRes(stringResourceId, *arguments)
        parts.add(stringObject)
        return this
    }

    /** Appends the string resource followed by a single space. */
    fun appendWithSpace(@StringRes stringResourceId: Int, vararg arguments: Any?): MNStringBuilder {
        val stringObject = MNString.fromStringRes(stringResourceId, *arguments)
        parts.add(stringObject)
        parts.add(MNString.fromString(" "))
        return this
    }

    fun append(@PluralsRes pluralsResourceID: Int, count: Int, vararg arguments: Any?): MNStringBuilder {
        val stringObject = MNString.fromPluralStringRes(pluralsResourceID, count, *arguments)
        parts.add(stringObject)
        return this
    }
}
