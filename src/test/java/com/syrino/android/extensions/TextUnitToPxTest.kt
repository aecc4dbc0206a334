package com.syrino.android.extensions

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A line height given in em (a multiple of the text size) turns into pixels as sp values do. */
// A plain Application: the conversion needs nothing of the app's own.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TextUnitToPxTest {

    @Test
    fun emCountsFromTheDefaultTextSize() {
        var emPx = -1f
        var spPx = -1f
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            emPx = 1.5.em.toPx()
            spPx = with(LocalDensity.current) { 21.sp.toPx() }
        }
        ShadowLooper.idleMainLooper()

        assertTrue(spPx > 0f)
        assertEquals(spPx, emPx, 0.01f)
    }
}
