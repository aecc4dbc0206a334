package com.syrino.android.app.time

import org.junit.Assert.assertEquals
import org.junit.Test

/** A two-digit year such as a card's "24" is read as the four-digit 2024. */
class TimeWizardYearTest {

    @Test
    fun twoDigitYearBecomesFourDigits() {
        assertEquals(2024, TimeWizard.convertTwoDigitYearToFourDigitYear(24))
        assertEquals(2031, TimeWizard.convertTwoDigitYearToFourDigitYear(2031))
    }
}
