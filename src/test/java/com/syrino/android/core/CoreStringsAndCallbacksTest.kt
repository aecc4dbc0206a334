/*
 * Checks how MNString, MNStringBuilder and MNColor resolve against a context, how
 * MNCallback.safeInvoke handles callbacks, and what the URL string extensions produce. Strings and
 * colours are built from literals or resources and only turn into text or an ARGB int in
 * get(context). A night-mode configuration context can therefore change the answer of the same
 * MNString. The callback test replaces the process-wide default uncaught exception handler to
 * catch routed errors. restoreHandler puts the earlier handler back after each test, so later
 * tests see the usual handler.
 */
package com.syrino.android.core

import android.content.Context
import android.content.res.Configuration
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.extensions.addQueryParameter
import com.syrino.android.extensions.addQueryParameters
import com.syrino.android.extensions.getURLQueryParam
import com.syrino.android.extensions.toHexString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Waits here until MNString, MNColor, the callbacks and StringKt compile; then it moves to
 * src/test/java. Rules: strings and colours resolve to what they were made from, callback errors
 * go to the application's handler, URL helpers add their parameters.
 */
@RunWith(RobolectricTestRunner::class)
class CoreStringsAndCallbacksTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is created. JUnit 4 makes a new instance for each test, so this
     * is the handler that was in place before the test.
     */
    private val originalHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler)
    }

    @Test
    fun stringsResolveToTheTextTheyWereMadeFrom() {
        assertEquals("", MNString.EMPTY.get(context))
        assertEquals("Hello", MNString.fromString("Hello").get(context))
        assertEquals("OK", MNString.fromStringRes(R.string.ok).get(context))
        // An MNString argument is resolved before formatting.
        assertEquals(
            "Account created for OK",
            MNString.fromStringRes(R.string.account_created_email_placeholder, MNString.fromStringRes(R.string.ok)).get(context)
        )
        // The count 2 picks the plural form; the separate "2" is the format argument placed into
        // that form.
        assertEquals("2 replies", MNString.fromPluralStringRes(R.plurals.chat_reply_count, 2, "2").get(context))
        // appendWithSpace adds a space between the parts. The last part is added with append, so
        // no trailing space follows "Cancel".
        assertEquals(
            "OK Cancel",
            MNStringBuilder().appendWithSpace(R.string.ok).append(R.string.cancel).build(context)
        )
    }

    @Test
    fun lightDarkStringsFollowTheUiMode() {
        // The choice follows the night bits of the resolving context's uiMode.
        val string = MNString.forLightDarkMode("light.png", "dark.png")
        assertEquals("light.png", string.get(context))

        val night = Configuration(context.resources.configuration).apply {
            // Clears only the night bits and sets NIGHT_YES, keeping the UI mode type bits as they
            // were.
            uiMode = Configuration.UI_MODE_NIGHT_YES or (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        }
        // A configuration context is needed because the application context itself stays in day
        // mode.
        assertEquals("dark.png", string.get(context.createConfigurationContext(night)))
    }

    @Test
    fun colorsResolveAndCompose() {
        // Colours resolve to ARGB ints. 0xFF000000 is too large for Int, so toInt gives the signed
        // value that get returns.
        assertEquals(0xFF000000.toInt(), MNColor.fromColorRes(R.color.black).get(context))
        // Six hex digits with no alpha get full alpha, 0xFF.
        assertEquals(0xFF123456.toInt(), MNColor.fromString("#123456").get(context))
        // 50% black over white.
        assertEquals(
            "#FF7F7F7F",
            MNColor.fromComposite(MNColor.fromColorRes(R.color.black_alpha50), MNColor.fromColorRes(R.color.white)).get(context).toHexString()
        )
    }

    @Test
    fun callbackErrorsGoToTheApplicationHandler() {
        var routed: Throwable? = null
        // Captures the throwable instead of letting it end the thread.
        Thread.setDefaultUncaughtExceptionHandler { _, thrown -> routed = thrown }

        val failure = IllegalStateException("boom")
        // The same instance arrives, not a wrapper.
        MNCallback.safeInvoke(MNAction { throw failure })
        assertSame(failure, routed)

        routed = null
        // The consumer receives the argument, which then becomes the thrown message.
        MNCallback.safeInvoke(MNConsumer<String> { value -> throw IllegalArgumentException(value) }, "bad value")
        assertEquals("bad value", routed?.message)

        // Null callbacks are skipped, and a missing result supplier answers the fallback.
        MNCallback.safeInvoke(null as MNAction?)
        // A null supplier answers the given fallback, true.
        assertTrue(MNCallback.safeInvoke(null as MNResult<Boolean>?, true))
    }

    @Test
    fun urlHelpersAddTheirParameters() {
        // With no query yet, the parameter follows a "?".
        assertEquals("https://example.com/a?x=1", "https://example.com/a".addQueryParameter("x", "1"))
        // An existing query gets "&". A list value expands into one "ids[]" entry per element, in
        // list order, with the brackets not percent-encoded.
        assertEquals("https://example.com/a?q=z&ids[]=1&ids[]=2",
            "https://example.com/a?q=z".addQueryParameters(linkedMapOf("ids" to listOf("1", "2"))))
        // A repeated key answers its last value.
        assertEquals("2", "https://example.com/?a=1&a=2".getURLQueryParam("a"))
        // A missing key answers an empty string rather than null.
        assertEquals("", "https://example.com/".getURLQueryParam("a"))
    }
}
