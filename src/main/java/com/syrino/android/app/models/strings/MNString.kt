package com.syrino.android.app.models.strings

import android.content.Context
import android.view.View
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.isDarkMode
import java.io.Serializable

/**
 * A string whose text is worked out only when a [Context] is at hand: a plain string, a string or
 * plural resource with its format arguments, a concatenation of other [MNString]s, or a pair of
 * strings for light and dark mode. Format arguments that are themselves [MNString]s are resolved
 * against the same context first.
 */
class MNString private constructor(
    private val stringType: StringType,
    private val rawString: String = "",
    private val resourceId: Int = 0,
    private val count: Int = 0,
    private val arguments: Array<out Any?> = emptyArray(),
    private val parts: Array<out MNString> = emptyArray()
) : Serializable
{
    /** Text appended in place with += (see [plusAssign]), shown after the string itself. */
    private val appended = ArrayList<MNString>()

    // The type decides which fields get reads.
    private enum class StringType
    {
        EMPTY,
        RAW,
        STRING_RES,
        PLURAL_RES,
        CONCATENATION,
        LIGHT_DARK,
        UPPER_CASE,
        LOWER_CASE,
        CAPITALIZED,
        ABBREVIATED
    }

    /**
     * The text this string stands for, resolved against [context].
     */
    fun get(context: Context): String =
        if (appended.isEmpty()) getOwn(context)
        else getOwn(context) + appended.joinToString(separator = "") { part -> part.get(context) }

    private fun getOwn(context: Context): String = when (stringType)
    {
        StringType.EMPTY -> ""
        StringType.RAW -> rawString
        StringType.STRING_RES ->
            if (arguments.isEmpty()) context.getString(resourceId)
            else context.getString(resourceId, *resolveArguments(context))
        StringType.PLURAL_RES ->
            if (arguments.isEmpty()) context.resources.getQuantityString(resourceId, count)
            else context.resources.getQuantityString(resourceId, count, *resolveArguments(context))
        StringType.CONCATENATION -> parts.joinToString(separator = "") { part -> part.get(context) }
        // The first part is used in light mode and the second in dark mode.
        StringType.LIGHT_DARK -> (if (context.isDarkMode()) parts[1] else parts[0]).get(context)
        StringType.UPPER_CASE -> parts[0].get(context).uppercase(java.util.Locale.getDefault())
        StringType.LOWER_CASE -> parts[0].get(context).lowercase(java.util.Locale.getDefault())
        StringType.CAPITALIZED -> parts[0].get(context).replaceFirstChar { it.titlecase(java.util.Locale.getDefault()) }
        StringType.ABBREVIATED -> abbreviate(parts[0].get(context), count)
    }

    fun get(contextResolver: ContextResolver): String = get(contextResolver.viewContext)

    fun get(view: View): String = get(view.context)

    fun get(viewHolder: RecyclerView.ViewHolder): String = get(viewHolder.itemView.context)

    /**
     * The text resolved against the context of the composition.
     */
    @Composable
    @ReadOnlyComposable
    fun get(): String = get(LocalContext.current)

    /**
     * True only for [EMPTY] and for plain strings with no characters; a resource is never
     * considered empty, since its text is known only once resolved.
     */
    fun isEmpty(): Boolean = appended.all { it.isEmpty() } && when (stringType)
    {
        StringType.EMPTY -> true
        StringType.RAW -> rawString.isEmpty()
        StringType.CONCATENATION -> parts.all { part -> part.isEmpty() }
        StringType.UPPER_CASE, StringType.LOWER_CASE, StringType.CAPITALIZED, StringType.ABBREVIATED -> parts[0].isEmpty()
        else -> false
    }

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * False for [EMPTY] and for plain strings of only whitespace; as in [isEmpty], a resource
     * counts as not blank.
     */
    fun isNotBlank(): Boolean = appended.any { it.isNotBlank() } || when (stringType)
    {
        StringType.EMPTY -> false
        StringType.RAW -> rawString.isNotBlank()
        StringType.CONCATENATION -> parts.any { part -> part.isNotBlank() }
        StringType.UPPER_CASE, StringType.LOWER_CASE, StringType.CAPITALIZED, StringType.ABBREVIATED -> parts[0].isNotBlank()
        else -> true
    }

    /**
     * The same string, shown in upper case once resolved.
     */
    fun withUpperCase(): MNString = MNString(StringType.UPPER_CASE, parts = arrayOf(this))

    /** In upper case when [upperCase] is true, else this string unchanged. */
    fun withUpperCase(upperCase: Boolean): MNString = if (upperCase) withUpperCase() else this

    /**
     * The same string, shown in lower case once resolved.
     */
    fun withLowerCase(): MNString = MNString(StringType.LOWER_CASE, parts = arrayOf(this))

    /**
     * The same string with its first letter in upper case once resolved.
     */
    fun capitalizeFirstLetter(): MNString = MNString(StringType.CAPITALIZED, parts = arrayOf(this))

    /**
     * The same string cut to at most [maxLength] characters once resolved, the last of them an
     * ellipsis when it was longer.
     */
    fun abbreviate(maxLength: Int): MNString = MNString(StringType.ABBREVIATED, count = maxLength, parts = arrayOf(this))

    /** This string followed by [other]. */
    fun append(other: MNString): MNString = fromConcatenation(this, other)

    /** This string followed by [text]. */
    fun append(text: String): MNString = append(fromString(text))

    /** This string followed by a small down arrow when [showArrow], as on an entry that opens more choices. */
    fun withConditionalDownArrow(showArrow: Boolean): MNString = if (showArrow) append(" \u25BE") else this

    operator fun plus(other: MNString): MNString = append(other)

    operator fun plus(text: String): MNString = append(text)

    /** This string followed by the string resource [stringResId]. */
    operator fun plus(@StringRes stringResId: Int): MNString = append(fromStringRes(stringResId))

    /** This string, or [fallback] when this one is blank (see [isNotBlank]). */
    fun ifBlank(fallback: String): MNString = if (isNotBlank()) this else fromString(fallback)

    /**
     * Appends [other] to this string in place, for strings built up step by step. The shared
     * [EMPTY] string cannot be changed.
     */
    operator fun plusAssign(other: MNString) {
        check(this !== EMPTY) { "MNString.EMPTY cannot be appended to" }
        appended.add(other)
    }

    operator fun plusAssign(text: String) = plusAssign(fromString(text))

    operator fun plusAssign(@StringRes stringResId: Int) = plusAssign(fromStringRes(stringResId))

    /** This string, or the string resource [fallbackResId] when this one is blank. */
    fun ifBlank(@StringRes fallbackResId: Int): MNString = if (isNotBlank()) this else fromStringRes(fallbackResId)

    fun isBlank(): Boolean = !isNotBlank()

    private fun resolveArguments(context: Context): Array<Any?> =
        arguments.map { argument -> if (argument is MNString) argument.get(context) else argument }.toTypedArray()

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is MNString) return false
        return stringType == other.stringType &&
            rawString == other.rawString &&
            resourceId == other.resourceId &&
            count == other.count &&
            arguments.contentEquals(other.arguments) &&
            parts.contentEquals(other.parts) &&
            appended == other.appended
    }

    override fun hashCode(): Int
    {
        var result = stringType.hashCode()
        result = 31 * result + rawString.hashCode()
        result = 31 * result + resourceId
        result = 31 * result + count
        result = 31 * result + arguments.contentHashCode()
        result = 31 * result + parts.contentHashCode()
        result = 31 * result + appended.hashCode()
        return result
    }

    /**
     * The text, resolved through the app's resources once the app exists (callers put it into
     * intents, the clipboard and messages); before that, for logs: plain strings show their text,
     * resources their id.
     */
    override fun toString(): String =
        runCatching { get(MBApplication.getContext()) }.getOrElse { toOwnString() + appended.joinToString(separator = "") }

    private fun toOwnString(): String = when (stringType)
    {
        StringType.EMPTY -> ""
        StringType.RAW -> rawString
        StringType.STRING_RES, StringType.PLURAL_RES -> "MNString(res=$resourceId)"
        StringType.CONCATENATION -> parts.joinToString(separator = "")
        StringType.LIGHT_DARK -> "MNString(light=${parts[0]}, dark=${parts[1]})"
        StringType.UPPER_CASE -> parts[0].toString().uppercase(java.util.Locale.getDefault())
        StringType.LOWER_CASE -> parts[0].toString().lowercase(java.util.Locale.getDefault())
        StringType.CAPITALIZED -> parts[0].toString().replaceFirstChar { it.titlecase(java.util.Locale.getDefault()) }
        StringType.ABBREVIATED -> abbreviate(parts[0].toString(), count)
    }

    companion object
    {
        private fun abbreviate(text: String, maxLength: Int): String =
            if (maxLength <= 0 || text.length <= maxLength) text else text.take(maxLength - 1) + "\u2026"

        @JvmField
        val EMPTY = MNString(StringType.EMPTY)

        @JvmStatic
        fun fromString(string: String?): MNString =
            if (string == null) EMPTY else MNString(StringType.RAW, rawString = string)

        @JvmStatic
        fun fromStringRes(@StringRes stringResId: Int, vararg arguments: Any?): MNString =
            MNString(StringType.STRING_RES, resourceId = stringResId, arguments = arguments)

        @JvmStatic
        fun fromPluralStringRes(@PluralsRes pluralsResId: Int, count: Int, vararg arguments: Any?): MNString =
            MNString(StringType.PLURAL_RES, resourceId = pluralsResId, count = count, arguments = arguments)

        @JvmStatic
        fun fromConcatenation(vararg parts: MNString): MNString =
            MNString(StringType.CONCATENATION, parts = parts)

        @JvmStatic
        fun forLightDarkMode(lightModeString: String, darkModeString: String): MNString =
            MNString(
                StringType.LIGHT_DARK,
                parts = arrayOf(fromString(lightModeString), fromString(darkModeString))
            )
    }
}

/**
 * Builds an [MNString] by running [build] on a fresh [MNStringBuilder].
 */
fun mnString(build: MNStringBuilder.() -> Unit): MNString = MNStringBuilder().apply(build).build()
