@file:JvmName("StringKt")

package com.syrino.android.extensions

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.ui.graphics.Color
import androidx.annotation.CheckResult
import com.syrino.android.TechDebt
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.StringEncoding
import com.syrino.android.features.theme.models.ColorWithBrightness
import com.syrino.android.models.utils.LocaleUtil
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

//region General


fun String.doIfNotBlank(action: (String) -> Unit) {
    if (isNotBlank()) action(this)
}

fun String?.doIfNotBlankOrNull(action: (String) -> Unit) {
    if (!isNullOrBlank()) action(this)
}

fun String.Companion.empty(): String = ""

fun String?.getIfNotBlank(fallback: String = ""): String = this?.takeIf { it.isNotBlank() } ?: fallback

fun String.isNumeric(): Boolean {
    // This accepts an optional leading minus and an optional fraction with digits on both sides;
    // "+1", ".5", "1." and "1e3" are rejected.
    val matcher = "-?\\d+(\\.\\d+)?".toRegex()
    return matcher.matches(this)
}

fun String?.isNotBlankOrNull(): Boolean = !isNullOrBlank()

fun String?.notEquals(other: String?, ignoreCase: Boolean = false): Boolean = !equals(other, ignoreCase)

fun String?.orNullIfBlank(): String? = takeIf { !it.isNullOrBlank() }

/**
 * A null receiver never equals a non-null value, so it returns false.
 */
@JvmOverloads
fun String?.isEqualAny(vararg values: String, ignoreCase: Boolean = false): Boolean = values.any { this.equals(it, ignoreCase) }

fun String?.startsWithAny(vararg values: String): Boolean = values.any { this?.startsWith(it) == true }

const val ELLIPSIS = "…"

fun String.inTextEllipsis(frontCount: Int, endCount: Int): String {
    // The ellipsis is used only when at least two characters are dropped; "abcdefghij" with 3 and
    // 2 gives "abc…ij".
    return if (this.length > frontCount + endCount + 1) "${this.take(frontCount)}$ELLIPSIS${this.takeLast(endCount)}" else this
}

//endregion

//region Encoding and Decoding

fun String.getMimeType(fallbackType: String = "*/*"): String {
    var type = fallbackType

    // The URL is lowercased so that upper-case extensions such as ".PNG" resolve like lower-case
    // ones.
    val extension = MimeTypeMap.getFileExtensionFromUrl(this.lowercase(LocaleUtil.getEffectiveLocale(TechDebt.getContext())))
    val extType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

    if (!extType.isNullOrBlank()) {
        type = extType
    }
    Timber.d("Got mime type from String: '${this.lowercase(LocaleUtil.getEffectiveLocale(TechDebt.getContext()))}', extension: '$extension', mime type: '$type")

    return type
}
//endregion

//region URI / URL / URLQueries

fun String.getURLQueryParam(key: String): String {
    val urlParts = Uri.parse(this)

    // A key repeated in the query yields its last value, and a missing key yields "".
    return urlParts.getQueryParameters(key).lastOrNull() ?: ""
}

/**
 * Adds a query parameter to a given URL.
 *
 * @param key The key of the query parameter.
 * @param values The values of the query parameter. Several values are added as `key[]`.
 * @return The URL with the added query parameter.
 *
 * If the URL or key is blank, or if no values are given, returns the original URL.
 */
@Throws(URISyntaxException::class)
fun String.addQueryParameter(key: String, vararg values: String): String {
    if (this.isBlank() || key.isBlank()) return this
    var updatedUrl = this
    if (values.isNotEmpty()) {
        val uri = URI(updatedUrl)
        var query = String.empty()
        // With several values the bracketed key is repeated, so "ids" with "1" and "2" appends
        // "ids[]=1&ids[]=2"; a single value uses the bare key.
        if (values.size > 1)
            values.forEach {
                query = query.appendQueryParameter("$key[]", it)
            }
        else query = query.appendQueryParameter(key, values.first())
        // The existing raw query keeps its escapes; only the appended parameters have characters
        // that are not legal in a URI, such as spaces, quoted.
        val addedQuery = Uri.encode(query, ";/?:@&=+\$,[]")
        val rawQuery = uri.rawQuery
        updatedUrl = Uri.parse(updatedUrl).buildUpon()
            .encodedQuery(if (rawQuery.isNullOrBlank()) addedQuery else "$rawQuery&$addedQuery")
            .build().toString()
    }
    return updatedUrl
}

/**
 * Adds multiple query parameters to a given URL.
 *
 * @param map A map of keys to the values of query parameters.
 * @return The URL with the added query parameters.
 *
 * Each entry in the map represents a query parameter.
 * The key is the name of the query parameter, and the list holds its values.
 *
 * If the map is empty, returns the original URL.
 */
@Throws(URISyntaxException::class)
fun String.addQueryParameters(map: Map<String, List<String>>): String {
    // Entries are applied in map iteration order; an entry with an empty list leaves the URL
    // unchanged.
    return map.entries.fold(this) { url, (key, value) -> url.addQueryParameter(key, *value.toTypedArray()) }
}

/**
 * Appends a `key=value` pair to a query string.
 *
 * @param key The key of the query parameter.
 * @param value The value of the query parameter.
 * @return The query string with the appended parameter.
 *
 * If the query string is not blank, the new parameter is separated from it by an '&' character.
 * Key and value are appended as given, without encoding.
 */
fun String.appendQueryParameter(
    key: String,
    value: String,
): String {
    // "a=1".appendQueryParameter("b", "2") gives "a=1&b=2", while a blank query gives just "b=2".
    return if (this.isNotBlank()) "$this&$key=$value" else "$key=$value"
}

/**
 * Appends path segments to the path of a URL, keeping its query and fragment.
 */
@Throws(URISyntaxException::class)
fun String.appendPathBeforeQuery(vararg paths: String): String {
    var updatedUrl = this
    if (this.isNotBlank()) {
        if (paths.isNotEmpty()) {
            val uri = URI(updatedUrl)
            val pathBuilder = StringBuilder()
            pathBuilder.append(uri.rawPath)
            paths.filter { it.isNotBlank() }.forEach {
                // Segments are decoded first and then quoted again; an already escaped "%20" would
                // otherwise become "%2520".
                val path = Uri.encode(Uri.decode(it), "/,;:\$&+=@")
                // The join always gets exactly one slash: "/a" + "b" and "/a/" + "/b" both give
                // "/a/b".
                if (!pathBuilder.endsWith("/") && !path.startsWith("/")) {
                    pathBuilder.append("/")
                    pathBuilder.append(path)
                } else if (pathBuilder.endsWith("/") && path.startsWith("/")) {
                    pathBuilder.append(path.substring(1))
                } else {
                    pathBuilder.append(path)
                }
            }
            updatedUrl = Uri.parse(updatedUrl).buildUpon().encodedPath(pathBuilder.toString()).build().toString()
        }
    }
    return updatedUrl
}

fun String.toHttpUrlBuilder(): HttpUrl.Builder? = this.toHttpUrlOrNull()?.newBuilder()

//endregion

//region Images

/**
 * Determines whether given image URL holds an animated image (GIF or WEBP).
 *
 * @return True if the URL contains an animated image.
 */
fun String.isAnimatedImage(): Boolean {
    // Only the extension in the URL is checked, not the actual file type.
    return this.contains(".gif") || this.contains(".webp")
}
//endregion

//region Colors

/**
 * Parses a hex color string ("#RRGGBB" or "#AARRGGBB") to an ARGB color int.
 *
 * @param fallbackColor The color to be used if the string is not a supported hex color.
 *
 * @return The color as an ARGB int. Returns [fallbackColor] if the string is blank, does not start with '#',
 *      or has neither 6 nor 8 hex digits.
 */
fun String.parseAsHexColor(fallbackColor: Int = PLACEHOLDER_COLOR()): Int {
    val longValue: Long
    return if (isBlank() || this[0] != '#') {
        fallbackColor
    } else {
        val hexString = this.substring(1)

        // Any character that is not a hex digit makes toLongOrNull return null, which yields the
        // fallback.
        longValue = hexString.toLongOrNull(16) ?: return fallbackColor

        // The length includes the '#', so 9 means eight digits with alpha and 7 means six digits;
        // for example, "#FF0000" becomes 0xFFFF0000.
        if (length == 9) {
            // no change needed - alpha value provided
        } else if (length == 7) {
            return longValue.or(0x00000000ff000000L).toInt() // Add an opaque alpha
        } else {
            return fallbackColor
        }

        // toInt keeps the low 32 bits, so "#80FF0000" gives the signed int 0x80FF0000.
        longValue.toInt()
    }
}

/**
 * Parses a hex color string to a [Color] value.
 *
 * @param isColorBright Whether the color is bright.
 * @param fallbackColor The color to be used if parsing fails.
 * @param fallbackColorIsBright Whether the fallback color is bright.
 *
 * @return The [ColorWithBrightness] representation.
 *      If parsing succeeds, returns a [ColorWithBrightness] with the specified bright color.
 *      If parsing fails, returns a [ColorWithBrightness] with the fallback color and whether it's bright.
 */
fun String.parseAsColorWithBrightness(isColorBright: Boolean, fallbackColor: Color, fallbackColorIsBright: Boolean): ColorWithBrightness {
    val color = parseAsHexColor(fallbackColor = PLACEHOLDER_COLOR())
    // The placeholder doubles as the failure marker, so a string that parses to exactly the
    // placeholder color also selects the fallback.
    return if (color != PLACEHOLDER_COLOR()) {
        ColorWithBrightness(Color(color), isColorBright)
    } else {
        ColorWithBrightness(fallbackColor, fallbackColorIsBright)
    }
}

//endregion

//region JSON

@Suppress("unused")
fun String.loadJsFile(): String? {
    val assetsManager = MBApplication.context.assets
    return try {
        val inputStream = assetsManager.open(this)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return buffer.toString(Charsets.UTF_8)
    } catch (e: IOException) {
        Timber.w(e, "Failed to load JS file: $this")
        null

    }
}

//endregion

//region Dates and Times

@JvmOverloads
fun String.parseAsISO8601(zoneId: ZoneId = ZoneId.systemDefault()): ZonedDateTime {
    try {
        if (isBlank()) return ZonedDateTime.now(zoneId)

        // The text carries no offset, so it is read as UTC wall-clock time and then shifted to
        // zoneId.
        return LocalDateTime.parse(this, DateTimeFormat.Fixed.ISO_8601.newFormat)
            .atZone(TimeKeeper.UTC_ZONE_ID)
            .withZoneSameInstant(zoneId)
    } catch (e: DateTimeParseException) {
        Timber.e(e, "Failed to parse date: '$this'")
    }

    // A parse failure yields the current time, so callers cannot tell a bad string from "now".
    return ZonedDateTime.now(zoneId)
}

fun String.parseDateAsISO8601(): LocalDate {
    try {
        if (isBlank()) return LocalDate.now()

        return LocalDate.parse(this, DateTimeFormat.Fixed.ISO_8601_DATE_ONLY.newFormat)
    } catch (e: DateTimeParseException) {
        Timber.e(e, "Failed to parse date: '$this'")
    }
    // A parse failure yields today's date, so callers cannot tell a bad string from today.
    return LocalDate.now()
}

@Deprecated(
    message = "This function is deprecated, use the version that requires you to pass in a Context instead.",
    replaceWith = ReplaceWith("toMonthDayYearDate(context)"),
)
fun String.toMonthDayYearDate(): String = toMonthDayYearDate(TechDebt.getContext())

fun String.toMonthDayYearDate(context: Context): String = TimeWizard.formatStandard(this, TimeFormat.Standard.ShortDate, context)

fun String.toSmartDateLong(context: Context): String = TimeWizard.formatSmart(this, TimeFormat.Smart.LongDate, context)

fun String.toSmartDateMedium(context: Context): String = TimeWizard.formatSmart(this, TimeFormat.Smart.MediumDate, context)

fun String.toSmartDateShort(context: Context): String = TimeWizard.formatSmart(this, TimeFormat.Smart.ShortDate, context)

fun String.toRelativeShortTime(context: Context): String = TimeWizard.formatRelative(this, TimeFormat.Relative.Short, context = context)

fun String.toRelativeLongTime(context: Context): String = TimeWizard.formatRelative(this, TimeFormat.Relative.Long, context = context)

fun String.toStandardTime(context: Context): String = TimeWizard.formatStandard(this, TimeFormat.Standard.Time, context)

fun String.toStandardTimeWithTimeZone(context: Context): String = TimeWizard.formatStandard(this, TimeFormat.Standard.TimeWithTimeZone, context)

/**
 * How far a video that started processing at [startedAt] is along, as a percentage (0 to 100),
 * estimated from the time passed towards [predictedCompletionTime] (both ISO 8601, server time).
 * Without a usable prediction the estimate is 0; past the prediction it stays at 100.
 */
fun getEstimatedVideoProgressInPercent(startedAt: String, predictedCompletionTime: String): Double {
    val start = TimeKeeper.parseISO8601(startedAt, false).time
    val end = TimeKeeper.parseISO8601(predictedCompletionTime, false).time
    if (end <= start) return 0.0
    val now = TimeKeeper.getInstance().serverTimeMillis
    return ((now - start) * 100.0 / (end - start)).coerceIn(0.0, 100.0)
}

//endregion

//region Logging

/*
 * Masks the string for display, meant to be used in logging.
 * Short strings (3 characters or less) are fully redacted; for longer strings
 * only the first and last characters are kept.
 */
@CheckResult
fun String.redact(): String {
    // Debug builds return the value unredacted
    if (Config.isDebug()) return this
    // "abc" gives "█", "abcd" gives "a█d", and "abcde" gives "ab█de".
    return when {
        this.length <= 3 -> "█"
        this.length == 4 -> "${this.first()}█${this.last()}"
        this.length == 5 -> "${this.take(2)}█${this.takeLast(2)}"
        else -> "${this.take(3)}█${this.takeLast(3)}"
    }
}

//endregion

//region MN
fun String.toMNString(): MNString = MNString.fromString(this)

//endregion

private val skinToneModifierRange: IntRange = 0x1F3FB..0x1F3FF // skin tone modifier codepoints

/**
 * This emoji without its skin tone modifiers (see getBaseEmoji).
 */
val String.baseEmoji: String @JvmName("baseEmojiOf") get() = getBaseEmoji()

fun String.getBaseEmoji(): String {
    // This works on code points so the surrogate pairs of emoji are never split; only the skin
    // tone modifiers U+1F3FB to U+1F3FF are dropped.
    val utf32codepoints = this.codePoints().toArray()
    val codepointsToKeep = utf32codepoints.filter { it !in skinToneModifierRange }.toIntArray()
    // A string made only of modifiers returns empty.
    val trimmedEmoji = if (codepointsToKeep.isEmpty()) {
        ""
    } else {
        String(codepointsToKeep, 0, codepointsToKeep.size)
    }
    return trimmedEmoji
}

fun String.removeAllSpaces(): String = replace("\\s".toRegex(), "")

fun String.removeLastWord(offset: Int = 0) : String {
    var convertedString = this
    // An offset outside 0..length returns the string unchanged.
    if (offset < 0 || offset > this.length)
        return convertedString

    // The last offset characters are set aside and reattached after the cut, so "hello big world"
    // with offset 2 gives "hello bigld".
    val lastChars: String = this.substring(0, this.length - offset)
    val firstChars: String = this.substring(this.length - offset)

    var cutValues = lastChars.lastIndexOfAny(charArrayOf(' ','\n'))
    // With no space or newline before the kept tail, the result is empty, and the tail is dropped
    // as well.
    if (cutValues < 0) {
        return String.empty()
    }

    convertedString = "${lastChars.substring(0, cutValues)}$firstChars"
    return convertedString
}

// <editor-fold desc="Joining">
fun joinNotBlankToCommaSeparatedString(vararg inputs: String): String {
    val builder = StringBuilder()
    inputs.filter { it.isNotBlankOrNull() }.forEach {
        builder.append(it)
        builder.append(", ")
    }
    // This strips the ", " left after the last input; the builder is non-blank only if some input
    // was appended.
    if (builder.isNotBlank()) builder.deleteLast(2)
    return builder.toString()
}
// </editor-fold>
