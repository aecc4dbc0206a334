/*
 * Checks how a plain Gson maps server strings onto the data constants, and the classifying helpers
 * on prompt types, viewing modes and aspect ratios. It also checks VideoStatus's derived
 * percentWatched against an unknown, partial and overrun duration.
 */
package com.syrino.android.data.constants

import com.google.gson.Gson
import com.syrino.android.data.models.VideoStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Constants read from the server's strings, and the rules the data constants and models apply. */
class DataConstantsTest {
    /**
     * No adapters are registered, so any string-to-constant mapping comes from the enum types
     * themselves.
     */
    private val gson = Gson()

    @Test
    fun serverStringsMapToConstants() {
        assertEquals(UserRole.MODERATOR, gson.fromJson("\"moderator\"", UserRole::class.java))
        assertEquals(BundleType.EXTERNAL_MULTIPLE, gson.fromJson("\"external_multiple\"", BundleType::class.java))
        assertEquals(PaymentPlatform.APPLE, gson.fromJson("\"apple\"", PaymentPlatform::class.java))
        // Gson answers null for a string that no constant matches, rather than throwing.
        assertNull(gson.fromJson("\"unknown\"", PricingType::class.java))
    }

    @Test
    fun coursePromptTypesAreCourseItems() {
        assertTrue(PostPromptType.isCourseItem("course_lesson"))
        assertTrue(PostPromptType.isSection("course_section"))
        assertFalse(PostPromptType.isCourseItem("article"))
        // A null prompt type answers false rather than throwing.
        assertFalse(PostPromptType.isQuiz(null))
    }

    @Test
    fun viewingModesSortIntoFullPartialAndPreview() {
        // A preview mode can also count as full: FULL_PREVIEW passes isFull.
        assertTrue(TableOfContentsViewingMode.isFull(TableOfContentsViewingMode.FULL_PREVIEW))
        assertTrue(TableOfContentsViewingMode.isAnyPartial(TableOfContentsViewingMode.PARTIAL_PREVIEW))
        assertFalse(TableOfContentsViewingMode.isAnyPreview(TableOfContentsViewingMode.PARTIAL))
        assertFalse(TableOfContentsViewingMode.isFull(TableOfContentsViewingMode.PARTIAL))
    }

    @Test
    fun portraitIsTallerThanWide() {
        assertTrue(AspectRatio.isPortrait(0.5f))
        // The square ratio is the boundary case and is not portrait, so the check is strict.
        assertFalse(AspectRatio.isPortrait(AspectRatio.SQUARE.ratio))
        assertFalse(AspectRatio.isPortrait(AspectRatio.HD.ratio))
    }

    @Test
    fun percentWatchedNeedsADurationAndStopsAtTheEnd() {
        // Without a duration the percentage is 0, with no division attempted.
        assertEquals(0, VideoStatus(playhead = 30).percentWatched)
        // 30 of 120 seconds is 25 percent.
        assertEquals(25, VideoStatus(playhead = 30, duration = 120).percentWatched)
        // 500 of 120 would be about 416 percent; the answer stops at 100.
        assertEquals(100, VideoStatus(playhead = 500, duration = 120).percentWatched)
        assertFalse(VideoStatus().isDurationKnown)
    }
}
