/*
 * Tracks an estimate of server time and offers static helpers to parse, format and compare ISO
 * 8601 strings. setServerTime or setServerTimeAsLocal stores an epoch-millisecond value, and
 * markSystemBootDelta records the monotonic elapsedRealtime reading that goes with it.
 * getServerTimeMillis then adds the monotonic time passed since that mark, so device wall-clock
 * changes do not move the estimate. The shared singleton holds this state, and getInstance also
 * switches the ISO 8601 formats to UTC. Parsing falls back to a second format and returns the
 * epoch (0 ms) on blank or unparseable input rather than throwing.
 */
package com.syrino.android.app.time;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.presenters.utils.MathUtil;

import java.text.ParseException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@Deprecated
public class TimeKeeper
{
    /**
     * Created lazily by getInstance, which also applies the UTC format setup on first creation.
     */
    public static TimeKeeper   instance;
    public static final ZoneId UTC_ZONE_ID = ZoneId.of("UTC");

    /**************************
     * VARIABLES
     *************************/

    public volatile long serverTimeOffsetMillis;
    /**
     * Holds the SystemClock.elapsedRealtime() reading taken by markSystemBootDelta, not a boot
     * time. Together with serverTimeOffsetMillis, which despite its name holds an absolute
     * epoch-millisecond value, it anchors getServerTimeMillis. Both fields are volatile, so a
     * value written on one thread is seen by readers on other threads.
     */
    public volatile long systemBootTime;

    /**************************
     * PUBLIC STATIC
     *************************/

    public static String formatDate(DateTimeFormat.Fixed format, Date date)
    {
        return format.getFormat().format(date);
    }

    public static String formatDate(DateTimeFormat.Localizable format, Date date)
    {
        return format.getFormat(TechDebt.getContext()).format(date);
    }

    public static String formatISO8601(DateTimeFormat.Fixed format, String dateTime)
    {
        // Takes on parseISO8601's behaviour: blank or unparseable input is formatted as the epoch
        // instant rather than raising an error.
        return formatDate(format, parseISO8601(dateTime, false));
    }

    public static String formatISO8601(DateTimeFormat.Localizable format, String dateTime)
    {
        return formatDate(format, parseISO8601(dateTime, false));
    }

    public static String formatNow(DateTimeFormat.Fixed format)
    {
        return formatDate(format, new Date());
    }

    public static String formatNow(DateTimeFormat.Localizable format)
    {
        return formatDate(format, new Date());
    }

    public static long getDateDiff(String startTime, String endTime, TimeUnit timeUnit)
    {
        return getDateDiff(parseISO8601(startTime, false), parseISO8601(endTime, false), timeUnit);
    }

    public static long getDateDiff(Date start, Date end, TimeUnit timeUnit)
    {
        return getDateDiff(start.getTime(), end.getTime(), timeUnit);
    }

    public static long getDateDiff(long elapsedTimeStart, long elapsedTimeEnd, TimeUnit timeUnit)
    {
        // The difference is absolute, so argument order does not matter and the result is never
        // negative. convert truncates, e.g. 90,000 ms in MINUTES gives 1.
        long durationInMillis = Math.abs(elapsedTimeEnd - elapsedTimeStart);
        return timeUnit.convert(durationInMillis, TimeUnit.MILLISECONDS);
    }

    public static String getDaysAsText(int days)
    {
        return getDaysAsText(days, false);
    }

    public static String getDaysAsText(int days, boolean useSingular)
    {
        // Zero or negative counts produce an empty string.
        if (days <= 0)   return "";
        if (days == 1)   return TechDebt.resolvePluralString(R.plurals.time_days_text, 1, days);
        // With useSingular, 1 is passed as the second argument in place of the count, while the
        // count itself still goes as the third; the week and month branches repeat this pattern.
        if (days < 7)    return TechDebt.resolvePluralString(R.plurals.time_days_text, useSingular ? 1 : days  , days);
        // 7 to 13 days read as one week; on the next line, 20 days gives floor(20/7) = 2 weeks.
        if (days < 14)   return TechDebt.resolvePluralString(R.plurals.time_weeks_text, 1, 1);
        if (days < 30)   return TechDebt.resolvePluralString(R.plurals.time_weeks_text, useSingular ? 1 : (int)Math.floor(days/7.0), (int)Math.floor(days/7.0) );
        else if (days < 60)   return TechDebt.resolvePluralString(R.plurals.time_months_text, 1, 1);
        return TechDebt.resolvePluralString(R.plurals.time_months_text, useSingular ? 1 : (int)Math.floor(days/30.0), (int)Math.floor(days/30.0) );
    }

    /**************************
     * PUBLIC STATIC
     *************************/

    /**
     * Sets Date Formats to explicitly disable Local Time Zones, reverting back to UTC.
     */
    public static void configureUtcFormats()
    {
        //System Timezone affects the output of certain Date Time Patterns.
        // To avoid issues introduced by system TZ, we must set the Standard Formats to "UTC" time zone.
        DateTimeFormat.Fixed.ISO_8601.getFormat().setTimeZone(TimeZone.getTimeZone("UTC"));
        DateTimeFormat.Fixed.ISO_8601_FALLBACK.getFormat().setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatMonthDayYear(String dateTime)
    {
        return formatDate(DateTimeFormat.Localizable.MONTH_DAY_YEAR, parseISO8601(dateTime, false));
    }

    public static int getCurrentYear()
    {
        // Read from the device's default calendar and time zone, not from the server-time
        // estimate.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getDaysFromNow(String dateTime)
    {
        TimeKeeper timeKeeper = getInstance();
        // The server-time estimate is formatted with the UTC-configured ISO_8601 format and then
        // parsed back, so its precision is limited to what that format keeps.
        String nowUTC = timeKeeper.getServerTimeISO8601();
        long diffDays = getDateDiff(nowUTC, dateTime, TimeUnit.DAYS);
        // Because getDateDiff takes an absolute value, past and future dates both give a
        // non-negative count; the clamp keeps the narrowing cast to int in range.
        return (int) MathUtil.clamp(diffDays, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static String getDeviceTimeZoneID()
    {
        return Calendar.getInstance().getTimeZone().getID();
    }

    /**
     * Returns a string for a future date.
     * Future date is currentDate + numDays
     */
    public static String getFutureDateFromToday(int numDays)
    {
        // Uses the device's local calendar and clock. Calendar.add rolls the month and year as
        // needed, and a negative numDays moves into the past.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, numDays);
        Date futureDate = calendar.getTime();
        return formatDate(DateTimeFormat.Localizable.MONTH_DAY_YEAR, futureDate);
    }

    public static TimeKeeper getInstance()
    {
        if (instance == null)
        {
            instance = new TimeKeeper();
            // Puts the ISO formats in UTC on first creation, before the new instance is returned.
            configureUtcFormats();
        }
        return instance;
    }

    public static long getLocalTimeSeconds()
    {
        // Device wall-clock seconds, truncated; the stored server offset plays no part.
        return new Date().getTime()/1000;
    }

    public static long getServerDeltaMillis(String serverDateTime)
    {
        // Positive when serverDateTime lies before the current estimate, e.g. an estimate of
        // 10,000 ms against a parsed 7,000 ms gives 3,000. A blank or unparseable string parses to
        // 0, so the result is then the whole estimate.
        long theoreticalOffset = TimeKeeper.getInstance().getServerTimeMillis() - TimeKeeper.parseISO8601(serverDateTime, false).getTime();
        return theoreticalOffset;
    }

    public static String getTimeOfDay(String dateTime, Context context)
    {
        if (TimeWizard.is24hFormat(context))
        {
            return formatISO8601(DateTimeFormat.Fixed.TIME_24, dateTime);
        }
        else
        {
            String time = formatISO8601(DateTimeFormat.Fixed.TIME_12, dateTime);
            String amPM = formatISO8601(DateTimeFormat.Fixed.AM_PM, dateTime);
            // The 12-hour form joins the time and the lowercased AM/PM marker directly, with no
            // separator added here.
            return time + amPM.toLowerCase();
        }
    }

    public static boolean isAprilFirst()
    {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 3 is April; the check uses the device's default time
        // zone.
        return cal.get(Calendar.MONTH) == 3 && cal.get(Calendar.DATE) == 1;
    }

    public static boolean isToday(String dateTime)
    {
        // Instant.parse accepts only the ISO instant form ending in Z and throws
        // DateTimeParseException otherwise, unlike parseISO8601. DateUtils.isToday then compares
        // against the device's local day.
        return DateUtils.isToday(new Date(Instant.parse(dateTime).toEpochMilli()).getTime());
    }

    public static int millisToSeconds(long millis)
    {
        // Division truncates toward zero, e.g. 1,999 ms gives 1.
        return (int)(millis / 1000);
    }

    /**
     * Converts and ISO 8601 Date String to Date Object
     *
     * @param dateTime   ISO 8601 Time String
     * @param parseTZ    Expose Time Zone information
     * @return Date      Date Object for the given time when this string was formatted with ISO_8601
     */
    public static Date parseISO8601(String dateTime, boolean parseTZ)
    {
        // Blank or null input returns the epoch (0 ms) instead of throwing.
        if (StringUtils.isBlank(dateTime))
        {
            Timber.v("parseISO8601 - Empty Date Time String");
            return new Date(0);
        }

        if (parseTZ)
        {
            TemporalAccessor temporalAccessor = DateTimeFormatter.ISO_INSTANT.parse(dateTime);
            Instant instant = Instant.from(temporalAccessor);
            // Only whole seconds are kept, so a fractional part such as .750 is dropped.
            long millis = (instant.getEpochSecond() * 1000);
            return new Date(millis);
        }

        Date date;

        try
        {
            date = DateTimeFormat.Fixed.ISO_8601.getFormat().parse(dateTime);
            // Reapplies the UTC zone to both shared ISO formats after each successful parse, so
            // later formatting calls use UTC.
            configureUtcFormats();
            return date;
        }
        catch (ParseException formatException)
        {
            try
            {
                Timber.d("Invalid ISO 8601 Format Detected. Attempting ISO 8601 Fallback Format...");
                date = DateTimeFormat.Fixed.ISO_8601_FALLBACK.getFormat().parse(dateTime);
                configureUtcFormats();
                return date;
            }
            catch (ParseException fallbackException)
            {
                Timber.w("ISO 8601 Fallback Parser Failed");
                // Only the primary-format exception is logged with its stack trace; the fallback
                // exception is dropped.
                Timber.w(formatException);
            }
        }

        // Reached only when both formats fail, and the epoch is returned as the failure value.
        return new Date(0);
    }

    public static long secondsToMillis(int seconds)
    {
        // The long literal makes the multiplication run in long arithmetic, so large second counts
        // do not wrap at the int range.
        return seconds * 1000L;
    }

    public String getPreciseServerTimeISO8601()
    {
        return formatDate(DateTimeFormat.Fixed.ISO_8601_PRECISE, new Date(getServerTimeMillis()));
    }

    public String getServerTimeISO8601()
    {
        return formatDate(DateTimeFormat.Fixed.ISO_8601, new Date(getServerTimeMillis()));
    }

    public long getServerTimeMillis()
    {
        long offset       = serverTimeOffsetMillis;
        long elapsedDelta = SystemClock.elapsedRealtime() - systemBootTime;
        // Example: setServerTime stored 1,000,000 and markSystemBootDelta ran at elapsedRealtime
        // 5,000. When elapsedRealtime is now 8,000, the result is 1,003,000. If
        // markSystemBootDelta never ran, systemBootTime is 0 and the device's whole uptime is
        // added.
        return offset + elapsedDelta;
    }

    public long getServerTimeSeconds()
    {
        return getServerTimeMillis() / 1000;
    }

    public long getSystemBootDelta()
    {
        // Returns the stored elapsedRealtime mark, not a computed delta.
        return systemBootTime;
    }

    public void markSystemBootDelta()
    {
        // The estimate is correct only if this runs at the same moment the base time is stored,
        // because the elapsed time since this mark is added onto that value.
        systemBootTime = SystemClock.elapsedRealtime();
    }

    public void setServerTime(String dateTime)
    {
        Date lastModified = parseISO8601(dateTime, false);

        // Only the base value changes and the elapsedRealtime mark is left as it is, so this call
        // is paired with markSystemBootDelta. Blank or unparseable input stores 0.
        serverTimeOffsetMillis = lastModified.getTime();
    }

    public void setServerTimeAsLocal()
    {
        // Stores the device wall clock as the base value; it pairs with markSystemBootDelta in the
        // same way as setServerTime.
        serverTimeOffsetMillis = System.currentTimeMillis();
    }
}
