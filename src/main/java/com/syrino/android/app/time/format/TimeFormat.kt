package com.syrino.android.app.time.format

/**
 * The ways TimeWizard writes a date or time: [Relative] ("5 min ago"), [Smart] (today and
 * tomorrow by name, otherwise a date) and [Standard] (always the date or time itself).
 */
object TimeFormat
{
    enum class Relative
    {
        Short,
        Long,
    }

    enum class Smart
    {
        ShortDate,
        MediumDate,
        LongDate,
    }

    enum class Standard
    {
        Time,
        TimeWithTimeZone,
        TinyDate,
        ShortDate,
        MediumDate,
        LongDate,
    }
}
