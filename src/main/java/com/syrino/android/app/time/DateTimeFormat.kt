package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Date and time patterns. [Fixed] patterns are the same everywhere (wire formats, file names,
 * logs); [Localizable] ones are skeletons that each locale orders and spells its own way.
 * Both give a legacy [SimpleDateFormat] ("format") and a java.time [DateTimeFormatter]
 * ("newFormat").
 */
object DateTimeFormat
{
    enum class Fixed(val pattern: String)
    {
        ISO_8601("yyyy-MM-dd'T'HH:mm:ssXXX"),
        ISO_8601_FALLBACK("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
        ISO_8601_PRECISE("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
        ISO_8601_DATE_ONLY("yyyy-MM-dd"),
        TIME_12("h:mm"),
        TIME_24("HH:mm"),
        AM_PM("a"),
        TIME_ZONE("zzz"),
        MONTH_SHORT("MMM"),
        DAY_OF_MONTH("d"),
        IMAGE_FILENAME("yyyyMMdd_HHmmss"),
        LOGCAT_ENTRY("MM-dd HH:mm:ss.SSS");

        /**
         * One shared instance per pattern (so a time zone set on it stays set); not thread-safe.
         */
        val format: SimpleDateFormat by lazy { SimpleDateFormat(pattern, Locale.US) }

        val newFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(pattern, Locale.US) }
    }

    enum class Localizable(val skeleton: String)
    {
        MONTH_DAY("MMMd"),
        MONTH_DAY_YEAR("MMMdyyyy"),
        LONG_MONTH_DAY("MMMMd"),
        WEEK_MONTH_DAY("EEEMMMd"),
        WEEK_MONTH_DAY_YEAR("EEEMMMdyyyy"),
        WEEK_LONG_MONTH_DAY("EEEEMMMMd"),
        WEEK_LONG_MONTH_DAY_YEAR("EEEEMMMMdyyyy");

        fun getFormat(context: Context): SimpleDateFormat
        {
            val locale = locale(context)
            return SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale)
        }

        fun getNewFormat(context: Context): DateTimeFormatter
        {
            val locale = locale(context)
            return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, skeleton), locale)
        }

        private fun locale(context: Context): Locale = context.resources.configuration.locales[0]
    }
}
